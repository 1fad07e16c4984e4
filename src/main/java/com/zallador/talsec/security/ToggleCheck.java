/*
 * Base for checks whose state is kept under the root code of a CheckStateStore. applyResult
 * records the timed result, sends entries through finish on failure and stores a message when the
 * result blocks, but leaves the flag to subclasses, which call setFlag themselves as
 * RootPackageCheck does. hasRecordedResult is true when the root code exceeds 2.
 */
package com.zallador.talsec.security;

public abstract class ToggleCheck extends Check {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public static final String PREFIX_TAG = StringDecoder.decode(StringDecoder.encode(""));

    public final FlagStore flagStore;
    public final CheckStateStore stateStore;

    public ToggleCheck(EventReporter reporter, FlagStore flagStore, CheckStateStore checkStateStore) {
        super(reporter);
        this.flagStore = flagStore;
        this.stateStore = checkStateStore;
    }

    public void applyResult(CheckResult checkResult) {
        stateStore.setState(stateStore.getState().getRootCode());
        addCheckResult(StringDecoder.decode(""), checkResult);
        if (checkResult.hasFailure()) {
            this.finish(StringDecoder.decode(StringDecoder.encode("")), stateStore.getState().getRootCode());
        }

        if (checkResult.isBlocking()) {
            this.stateStore.setStateWithMessage(stateStore.getState().getRootCode(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean hasRecordedResult() {
        return isSevere(stateStore.getState().getRootCode());
    }

    /**
     * Not final, unlike the other bases, so a subclass may override which flag it sets.
     */
    public void setFlag(boolean value) {
        flagStore.setFlag(Flags.FlagKeys.tamperKey, value);
    }
}
