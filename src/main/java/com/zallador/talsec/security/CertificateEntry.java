/*
 * Wraps one X509 certificate under a key as an event item, which writes the certificate's encoded
 * bytes into a JSON object as single-line Base64. Two entries are equal when both key and
 * certificate are equal.
 */
package com.zallador.talsec.security;

import android.util.Base64;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateEntry implements EventItem {
    public final String key;
    public final X509Certificate certificate;

    public CertificateEntry(String key, X509Certificate certificate) {
        this.key = key;
        this.certificate = certificate;
    }

    @Override
    public void putInto(JSONObject dest) throws JSONException {
        try {
            // getEncoded yields the DER form, and NO_WRAP keeps the Base64 free of line breaks, so
            // the JSON value is one string.
            dest.put(key, Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP));
        } catch (CertificateEncodingException e) {
            // An encoding failure resurfaces as a JSONException with the same message, so callers
            // of putInto handle a single exception type.
            throw new JSONException(e.getMessage());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CertificateEntry that = (CertificateEntry) o;
        return Objects.equals(key, that.key) && Objects.equals(certificate, that.certificate);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, certificate);
    }
}
