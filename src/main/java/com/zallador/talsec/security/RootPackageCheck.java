/*
 * A ToggleCheck over the installation details in DetectionInfo. Its task tests whether the type
 * string starts with one of two built-in prefixes or any prefix in the extras, and asks
 * SignatureNatives for an installer value, reporting a detection when one comes back. The two
 * outcomes become the primary and secondary flags of the result, with the tertiary always passing,
 * and ToggleCheck.applyResult stores it under the root code.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class RootPackageCheck extends ToggleCheck {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public static final String PREFIX_TAG = StringDecoder.decode(StringDecoder.encode(""));
    public final DetectionInfo detectionInfo;

    public RootPackageCheck(EventReporter reporter, FlagStore flagStore,
                            CheckStateStore checkStateStore,
                            DetectionInfo detectionInfo) {
        super(reporter, flagStore, checkStateStore);
        this.detectionInfo = detectionInfo;
    }

    @Override
    public void start(Context context) {
        runCheck(context);
    }

    public void runCheck(final Context context) {
        super.applyResult(measure(() -> {
            boolean rootApp = checkType();
            // ToggleCheck.applyResult does not touch the flag, so the tamper flag is set here from
            // the prefix outcome.
            setFlag(rootApp);
            boolean result = checkInstaller(context);
            // For example, a type matching an extra prefix with no installer value gives (true,
            // true, true) and no failure; a type matching nothing with an installer value gives
            // (false, false, true), which blocks under either isBlocking variant.
            return new CheckResult(rootApp, result, true);
        }));
    }

    public final boolean checkInstaller(Context context) {
        String result = SignatureNatives.getInstallerStore(context, detectionInfo.getExtras());

        // Any non-null value counts as a failure and is reported with its text.
        if (result != null) {
            reportDetection(StringDecoder.decode(""), result);
            return false;
        }

        return true;
    }

    public final boolean checkType() {
        return checkPath(detectionInfo.getType());
    }

    public final boolean startsWith(String outer, String inner) {
        return outer.startsWith(inner);
    }

    public final boolean checkPath(String path) {
        if (path == null) {
            // A null type is replaced by a fixed default so startsWith is never called on null.
            path = StringDecoder.decode("");
        }

        boolean firstPrefix = startsWith(path, StringDecoder.decode(""));
        boolean secondPrefix = startsWith(path, StringDecoder.decode(StringDecoder.encode("")));

        String[] paths = detectionInfo.getExtras();
        boolean result = false;
        boolean extraPrefix = false;
        // Every extra is tested even after a match; an empty extras array leaves only the two
        // built-in prefixes.
        for (String p : paths) {
            extraPrefix |= startsWith(path, p);
        }

        if (secondPrefix || firstPrefix || extraPrefix) {
            result = true;
        }
        if (!result) {
            // A type matching no prefix is reported as a detection with the type itself as value.
            reportDetection(StringDecoder.decode(StringDecoder.encode("")), path);
        }

        return result;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
