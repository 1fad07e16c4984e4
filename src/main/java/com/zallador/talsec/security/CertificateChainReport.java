/*
 * Event subclass that serializes a challenge plus up to two certificate chains. toJson first
 * refuses to serialize when the challenge is missing or both lists are null or empty. It then
 * extends the base event JSON by nesting the object built by chainsToJson under one key.
 */
package com.zallador.talsec.security;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Event carrying certificate chains together with the challenge.
 */

@SuppressWarnings({"unused", "RedundantSuppression"})
public final class CertificateChainReport extends Event {
    public static final String TYPE_A = StringDecoder.decode("");
    public static final String TYPE_B = StringDecoder.decode(StringDecoder.encode(""));
    public static final String TYPE_C = StringDecoder.decode(StringDecoder.encode(""));
    public static final String TYPE_D = StringDecoder.decode(StringDecoder.encode(""));

    public final String challenge;
    // Primary chain; may be null or empty as long as extraCertificates is non-empty.
    public final List<EventItem> certificates;
    // Second chain, stored from the extraCerts argument; it is serialized under its own key only
    // when non-empty.
    public final List<EventItem> extraCertificates;

    public CertificateChainReport(Session session, DeviceInfoCollector report, String challenge, List<EventItem> certificates, List<EventItem> extraCerts, AppState appState, String eventType, boolean signed) {
        super(session, report, appState, eventType, signed);
        this.challenge = challenge;
        this.certificates = certificates;
        this.extraCertificates = extraCerts;
    }

    //region Event
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject result = super.toJson();

        // a challenge and at least one non-empty chain are required
        if (challenge == null
                || (certificates == null || certificates.isEmpty())
                && (extraCertificates == null || extraCertificates.isEmpty())) {
            throw new JSONException(StringDecoder.decode(""));
        }

        // Built only after the check above, so from toJson the data holds the challenge and at
        // least one chain.
        JSONObject data = chainsToJson();

        result.put(StringDecoder.decode(""), data);
        return result;
    }
    //endregion

    public final JSONObject chainsToJson() throws JSONException {
        JSONObject data = new JSONObject();

        if (certificates != null && !certificates.isEmpty()) {
            JSONObject certificateChain = new JSONObject();
            for (EventItem certificate : certificates) {
                certificate.putInto(certificateChain);
            }
            data.put(StringDecoder.decode(""), certificateChain);
        }

        if (extraCertificates != null && !extraCertificates.isEmpty()) {
            JSONObject defaultChain = new JSONObject();
            for (EventItem certificate : extraCertificates) {
                certificate.putInto(defaultChain);
            }
            data.put(StringDecoder.decode(""), defaultChain);
        }
        data.put(StringDecoder.decode(""), this.challenge);
        return data;
    }
}
