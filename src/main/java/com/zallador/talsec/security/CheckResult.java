/*
 * Outcome of one check as three pass flags plus an optional duration in milliseconds. hasFailure
 * is true when any flag is false, while isBlocking looks only at the first one or two flags.
 */
package com.zallador.talsec.security;

public class CheckResult {
    /**
     * Stays null unless setDuration is called, as with the fallback result from Check.runSafely.
     */
    public Long duration = null;
    public final boolean primaryPassed;
    public final boolean secondaryPassed;
    public final boolean tertiaryPassed;

    public CheckResult(boolean primaryPassed, boolean secondaryPassed, boolean tertiaryPassed) {
        this.primaryPassed = primaryPassed;
        this.secondaryPassed = secondaryPassed;
        this.tertiaryPassed = tertiaryPassed;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isBlocking() {
        boolean variantMatch = StringDecoder.decode("").contains(StringDecoder.decode(StringDecoder.encode("")));
        // Depending on the variant, either both first checks or only the first one decide
        if (variantMatch) {
            return !(primaryPassed && secondaryPassed);
        }
        return !primaryPassed;
    }

    public boolean hasFailure() {
        // For example (true, true, false) has a failure yet does not block under either variant.
        return !primaryPassed || !secondaryPassed || !tertiaryPassed;
    }

    public Long getDuration() {
        return duration;
    }
}
