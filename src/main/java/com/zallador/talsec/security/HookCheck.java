/*
 * Base for checks whose state is kept under the hook code of a CheckStateStore, with the hook flag
 * following isBlocking. It sends failures through report rather than finish, so a set of items
 * equal to the last one is cleared instead of sent again. hasRecordedResult is always false, so
 * SecurityMonitor starts these items only in its background pass.
 */
package com.zallador.talsec.security;

public abstract class HookCheck extends Check {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public final FlagStore flagStore;
    public final CheckStateStore stateStore;

    public HookCheck(EventReporter reporter, FlagStore flagStore,
                     CheckStateStore checkStateStore) {
        super(reporter);
        this.flagStore = flagStore;
        this.stateStore = checkStateStore;
    }

    public void applyResult(CheckResult checkResult) {
        stateStore.setState(stateStore.getState().getHookCode());
        setFlag(checkResult.isBlocking());
        addCheckResult(StringDecoder.decode(""), checkResult);
        if (checkResult.hasFailure()) {
            this.report(StringDecoder.decode(StringDecoder.encode("")), stateStore.getState().getHookCode());
        }

        if (checkResult.isBlocking()) {
            this.stateStore.setStateWithMessage(stateStore.getState().getHookCode(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean hasRecordedResult() {
        return false;
    }

    public final void setFlag(boolean value) {
        flagStore.setFlag(Flags.FlagKeys.hookKey, value);
    }
}
