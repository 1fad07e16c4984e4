/*
 * Base for checks whose state is kept under the tamper code of a CheckStateStore and whose
 * blocking outcome sets the debugger flag in a FlagStore. applyResult records the timed result in
 * AppState, sends the collected entries through Check.finish when any sub-check failed, and stores
 * a message when the result blocks. hasRecordedResult is true only when the tamper code is above
 * 2.
 */
package com.zallador.talsec.security;

public abstract class BaseDetector extends Check {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public static final String PREFIX_TAG = StringDecoder.decode(StringDecoder.encode(""));

    public final FlagStore flagStore;
    public final CheckStateStore stateStore;

    public BaseDetector(EventReporter reporter, FlagStore flagStore,
                        CheckStateStore checkStateStore) {
        super(reporter);
        this.flagStore = flagStore;
        this.stateStore = checkStateStore;
    }

    public void applyResult(CheckResult checkResult) {
        stateStore.setState(stateStore.getState().getTamperCode());
        // The flag follows isBlocking, not hasFailure, so a result that fails only the tertiary
        // sub-check is still recorded and sent but leaves the flag false.
        setFlag(checkResult.isBlocking());
        addCheckResult(StringDecoder.decode(""), checkResult);
        if (checkResult.hasFailure()) {
            this.finish(StringDecoder.decode(StringDecoder.encode("")), stateStore.getState().getTamperCode());
        }

        if (checkResult.isBlocking()) {
            this.stateStore.setStateWithMessage(stateStore.getState().getTamperCode(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean hasRecordedResult() {
        return isSevere(stateStore.getState().getTamperCode());
    }

    public final void setFlag(boolean value) {
        flagStore.setFlag(Flags.FlagKeys.debuggerKey, value);
    }
}
