/*
 * Checks the app's integrity by setting the debugger flag from the ADB setting on pre-O devices,
 * comparing signing-certificate hashes and the package name with DetectionInfo, and consulting
 * native helpers and the data source's token. Each finding is reported through reportDetection as
 * soon as it is found. evaluate folds the signature and package-name findings into the first
 * CheckResult argument and the native, path and token findings into the second. launch runs
 * evaluate through runSafely and passes the result to applyResult.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Pair;

import com.zallador.talsec_security.security.api.MemoryRewrite;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class SignatureCheck extends AbstractCheck {
    public final DetectionInfo signatureConfig;
    public final SecurityDataSource installerSource;

    public SignatureCheck(EventReporter reporter, FlagStore flagStore, CheckStateStore stateStore, DetectionInfo detectionInfo, SecurityDataSource dataSource) {
        super(reporter, flagStore, stateStore);
        this.signatureConfig = detectionInfo;
        this.installerSource = dataSource;
    }

    private CheckResult evaluate(Context context) {
        setDebuggerFlag(isAdbOnLegacy(context));
        // The signature verdict also drives the emulator flag in the next step.
        boolean hasSuspiciousSignature = isSignatureSuspicious(getSignaturesSafe(context));
        setEmulatorFlag(hasSuspiciousSignature);
        // The non-short-circuit | makes isUnknownPackage run and report even when the signature
        // was already suspicious.
        boolean hasModifiedPackage = hasSuspiciousSignature | isUnknownPackage(context, context.getPackageName());
        boolean hasSuspiciousPath = hasSuspiciousPath(context);
        // The same | lets the native, path and token checks all run, so each one reports its own
        // finding.
        boolean hasSuspiciousInstaller = hasSuspiciousPackage(context)
                | hasSuspiciousPath
                | checkInstaller();
        // Example: one trusted signature, a listed package name, and no native, path or token hit
        // give CheckResult(true, true, true).
        return new CheckResult(!hasModifiedPackage, !hasSuspiciousInstaller, true);
    }

    @Override
    public void check(Context context) {
        launch(context);
    }

    public final PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // GET_SIGNATURES fills PackageInfo.signatures; NameNotFoundException is left to the
        // caller.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    public final boolean checkInstaller() {
        // Any non-null token counts as a detection and is reported as the value; null means
        // nothing was found.
        String installer = installerSource.getToken();
        if (installer != null) {
            reportDetection(StringDecoder.decode(""), installer);
            return true;
        }
        return false;
    }

    public final Signature[] getSignatures(Context context) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context).signatures;
    }

    public final boolean hasUntrustedSignature(Context context) {
        return isSignatureSuspicious(getSignaturesSafe(context));
    }

    public final boolean hasSuspiciousPackage(Context context) {
        // A non-null pair counts as a detection even when its first element is null; only a
        // non-null first element is reported.
        Pair result = SignatureNatives.getCertificatePair(context, signatureConfig.getKeys());
        boolean hasResult = result != null;
        if (hasResult) {
            if (result.first != null) {
                reportDetection(StringDecoder.decode(""), (String) result.first);
            }
        }
        return hasResult;
    }

    public final boolean isAdbEnabled(Context context) {
        // The global setting must be exactly 1; a missing setting reads as the default 0.
        return getDeveloperSetting(context) == 1;
    }

    public final boolean isPackageNameTampered(Context context) {
        return isUnknownPackage(context, context.getPackageName());
    }

    public final boolean hasSuspiciousPath(Context context) {
        String suspiciousPath = SignatureNatives.getAllowedPackage(context, signatureConfig.getValues());
        boolean hasResult = suspiciousPath != null;
        if (hasResult) {
            reportDetection(StringDecoder.decode(""), suspiciousPath);
        }
        return hasResult;
    }

    public final boolean isAdbOnLegacy(Context context) {
        // Limited to API levels below 26, so on newer devices evaluate always sets the debugger
        // flag to false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O && isAdbEnabled(context);
    }

    public void launch(Context context) {
        CheckResult result = runSafely(() -> evaluate(context));
        applyResult(result);
    }

    public final boolean isUnknownPackage(Context context, String packageName) {
        String[] allowedPackageNames = signatureConfig.getValues();
        // Matching is exact and case-sensitive, and an empty array makes every package unknown.
        for (String packageNameValue : allowedPackageNames) {
            if (packageNameValue.equals(packageName)) {
                return false;
            }
        }
        // Reports the context's package name rather than the argument; both callers here pass that
        // same name.
        reportDetection(StringDecoder.decode(""), context.getPackageName());
        return true;
    }

    public final boolean isTrustedSignature(Signature signature) {
        try {
            return isTrustedCertificate(signature);
        } catch (VerificationException e) {
            return false;
        }
    }

    public final Signature[] getSignaturesSafe(Context context) {
        try {
            return getPackageInfo(context).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields an empty array, which isSignatureSuspicious treats as
            // suspicious.
            return new Signature[0];
        }
    }

    public final int getDeveloperSetting(Context context) {
        // Reads a Settings.Global integer by decoded name, with 0 when the setting is absent.
        return Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode(""), 0);
    }

    public static X509Certificate toCertificate(Signature signature) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decode(""));
        // Parses the signature bytes as an encoded certificate with a factory of a decoded type.
        return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
    }

    public final boolean isTrustedCertificate(Signature signature) throws VerificationException {
        String hashed = hashSignature(signature);
        String[] expectedSignature = signatureConfig.getKeys();
        // Compares the Base64 hash with each expected key using equalsIgnoreCase; an empty key
        // list never matches.
        for (String value : expectedSignature) {
            if (value.equalsIgnoreCase(hashed)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isSignatureSuspicious(Signature[] signatures) {
        // Trust requires exactly one signature whose hash is trusted; zero signatures, or two even
        // if both are trusted, count as suspicious.
        if (signatures.length == 1 && isTrustedSignature(signatures[0])) {
            return false;
        }

        // Each signature is reported by hash and attached as a certificate; a failure on one is
        // swallowed so the rest are still reported, and the method returns true regardless.
        for (Signature signature : signatures) {
            try {
                reportDetection(StringDecoder.decode(""), hashSignature(signature));
                addCertificate(StringDecoder.decode(""), toCertificate(signature));
            } catch (Exception e) {
            }
        }
        return true;
    }

    public final String hashSignature(Signature signature) throws VerificationException {
        byte[] digest = digest(signature.toByteArray());
        String hash = Base64.encodeToString(digest, Base64.NO_WRAP);
        // The Base64 string is built before the digest array goes to MemoryRewrite, so the
        // returned hash does not depend on the array afterwards.
        MemoryRewrite.rewriteWithRandomness(digest);
        return hash;
    }

    public static byte[] digest(byte[] data) throws VerificationException {
        try {
            // The algorithm is a decoded name; if it is unavailable the VerificationException
            // results, which isTrustedSignature turns into false.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            return digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new VerificationException(VerificationException.ERROR_G,
                    StringDecoder.decode(""), e);
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
