package com.zallador.talsec.security;

public abstract class StateOnlyCheck extends Check {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public final CheckStateStore stateStore;

    public StateOnlyCheck(EventReporter reporter, CheckStateStore checkStateStore) {
        super(reporter);
        this.stateStore = checkStateStore;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public void applyResult(CheckResult checkResult) {
        stateStore.setState(stateStore.getState().getDebuggerCode());
        addCheckResult(StringDecoder.decode(""), checkResult);
        if (checkResult.hasFailure()) {
            this.finish(StringDecoder.decode(StringDecoder.encode("")), stateStore.getState().getDebuggerCode());
        }

        if (checkResult.isBlocking()) {
            this.stateStore.setStateWithMessage(stateStore.getState().getDebuggerCode(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    @Override
    public boolean hasRecordedResult() {
        return false;
    }
}
