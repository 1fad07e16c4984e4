/*
 * Base for checks whose state is kept under the emulator code of a CheckStateStore and mirrored to
 * the emulator flag. Unlike the other bases, the flag follows hasFailure, so any failed sub-check
 * sets it. applyResult then records the timed result, sends entries through finish on failure and
 * stores a message when blocking; hasRecordedResult is true when the emulator code exceeds 2.
 */
package com.zallador.talsec.security;

public abstract class FlagStateCheck extends Check {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public final FlagStore flagStore;
    public final CheckStateStore stateStore;

    public FlagStateCheck(EventReporter reporter, FlagStore flagStore, CheckStateStore checkStateStore) {
        super(reporter);
        this.flagStore = flagStore;
        this.stateStore = checkStateStore;
    }

    public void applyResult(CheckResult checkResult) {
        stateStore.setState(stateStore.getState().getEmulatorCode());
        setFlag(checkResult.hasFailure());
        addCheckResult(StringDecoder.decode(""), checkResult);
        if (checkResult.hasFailure()) {
            this.finish(StringDecoder.decode(StringDecoder.encode("")), stateStore.getState().getEmulatorCode());
        }

        if (checkResult.isBlocking()) {
            this.stateStore.setStateWithMessage(stateStore.getState().getEmulatorCode(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean hasRecordedResult() {
        return isSevere(stateStore.getState().getEmulatorCode());
    }

    public void addMessage(String key) {
        // Records a detection under the given key with a fixed value, so callers only name the
        // finding.
        super.reportDetection(key, StringDecoder.decode(""));
    }

    public final void setFlag(boolean value) {
        flagStore.setFlag(Flags.FlagKeys.emulatorKey, value);
    }
}
