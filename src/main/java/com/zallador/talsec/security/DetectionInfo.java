/*
 * Holds detection details read once from a certificate provider at construction: signing
 * certificate hashes as keys, package names as values, alternative stores as extras, plus the
 * caller's name, type and label. The getters return the same arrays that the fields hold.
 */
package com.zallador.talsec.security;

public class DetectionInfo {
    public final String[] keys;
    public final String[] values;
    public final String[] extras;
    public final String label;
    public final String name;
    public final String firstValue;
    public final String type;


    public DetectionInfo(String name, SecurityDataSource.CertificateProvider cp, String type, String threatLabel) {
        this.name = name;
        this.keys = cp.getSigningCertificateHashes();
        this.type = type;
        this.values = cp.getPackageNames();
        // A null alternative-store result becomes an empty array, so extras is never null.
        this.extras = cp.getAlternativeStores() == null ? new String[0] : cp.getAlternativeStores();
        this.label = threatLabel;
        // The package-name array must be non-null, since its length is read here. An empty array
        // leaves firstValue null.
        this.firstValue = values.length > 0 ? values[0] : null;
    }

    public String[] getKeys() {
        return keys;
    }

    public String[] getValues() {
        return values;
    }

    public String[] getExtras() {
        return extras;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getType() {
        return type;
    }
}
