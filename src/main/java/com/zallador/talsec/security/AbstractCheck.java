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

        addResult(StringDecoder.decode(""), result);
        if (result.shouldReport()) {
            addValue(StringDecoder.decode(StringDecoder.encode("")), resultStore.getState().getLimitB());
        }

        if (result.shouldUpdateState()) {
            resultStore.setStateWithMessage(resultStore.getState().getLimitB(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    public void setDebuggerFlag(boolean active) {
        this.prefs.setFlag(DetectionFlags.Flag.debugger, active);
    }

    @Override
    public boolean hasRecordedResult() {
        return isWithinLimit(resultStore.getState().getLimitB());
    }

    public void setEmulatorFlag(boolean active) {
        this.prefs.setFlag(DetectionFlags.Flag.emulator, active);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
