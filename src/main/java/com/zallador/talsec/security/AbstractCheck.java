/*
 * Base for checks that record outcomes in a shared CheckStateStore and set debugger and emulator
 * flags in a FlagStore, on top of the reporting inherited from Check.
 */
package com.zallador.talsec.security;

public abstract class AbstractCheck extends Check {
    public static final String DEFAULT_TAG = StringDecoder.decode("");
    public static final String PREFIX_TAG = StringDecoder.decode(StringDecoder.encode(""));

    public final FlagStore flagStore;
    public final CheckStateStore stateStore;

    public AbstractCheck(EventReporter reporter, FlagStore flagStore, CheckStateStore stateStore) {
        super(reporter);
        this.flagStore = flagStore;
        this.stateStore = stateStore;
    }

    public void applyResult(CheckResult result) {
        // The state is written before the result is added, so it changes even for a result with
        // neither failure nor blocking set; a failure then calls finish, and a blocking result
        // writes the state again with a message key.
        stateStore.setState(stateStore.getState().getLimitB());

        addCheckResult(StringDecoder.decode(""), result);
        if (result.hasFailure()) {
            finish(StringDecoder.decode(StringDecoder.encode("")), stateStore.getState().getLimitB());
        }

        if (result.isBlocking()) {
            stateStore.setStateWithMessage(stateStore.getState().getLimitB(),
                    StringDecoder.decode(StringDecoder.encode("")));
        }
    }

    public void setDebuggerFlag(boolean active) {
        this.flagStore.setFlag(Flags.FlagKeys.debuggerKey, active);
    }

    @Override
    public boolean hasRecordedResult() {
        // Reads back the state that applyResult wrote.
        return isSevere(stateStore.getState().getLimitB());
    }

    public void setEmulatorFlag(boolean active) {
        this.flagStore.setFlag(Flags.FlagKeys.emulatorKey, active);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
