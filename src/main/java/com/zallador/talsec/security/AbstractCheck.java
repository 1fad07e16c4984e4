package com.zallador.talsec.security;

public abstract class AbstractCheck extends Check {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public static final String PREFIX_TAG = StringDecoder.decode(StringDecoder.encode(""));

    public final FlagStore prefs;
    public final CheckStateStore resultStore;

    public AbstractCheck(EventReporter reporter, FlagStore flagStore, CheckStateStore stateStore) {
        super(reporter);
        this.prefs = flagStore;
        this.resultStore = stateStore;
    }

    public void applyResult(CheckResult result) {
        resultStore.setState(resultStore.getState().getLimitB());

        addCheckResult(StringDecoder.decode(""), result);
        if (result.hasFailure()) {
            finish(StringDecoder.decode(StringDecoder.encode("")), resultStore.getState().getLimitB());
        }

        if (result.isBlocking()) {
            resultStore.setStateWithMessage(resultStore.getState().getLimitB(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    public void setDebuggerFlag(boolean active) {
        this.prefs.setFlag(Flags.FlagKeys.debuggerKey, active);
    }

    @Override
    public boolean hasRecordedResult() {
        return isSevere(resultStore.getState().getLimitB());
    }

    public void setEmulatorFlag(boolean active) {
        this.prefs.setFlag(Flags.FlagKeys.emulatorKey, active);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
