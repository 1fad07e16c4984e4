package com.zallador.talsec.security;

import java.nio.ByteBuffer;

/**
 * The detection flags that the checks set and the app reads through {@link Talsec#getBuffer()}.
 */
public final class Flags {
    /** The flags, in the order of their bytes in the buffer. */
    public enum FlagKeys {
        debuggerKey,
        emulatorKey,
        hookKey,
        tamperKey
    }

    public final FlagStore flagStore = new FlagStore();

    public Flags(ServiceLocator.Provider provider) {
    }

    public FlagStore getFlagStore() {
        return flagStore;
    }

    /**
     * @return a read-only view of the flags, one byte a {@link FlagKeys} entry
     */
    public ByteBuffer getBuffer() {
        return flagStore.buffer.asReadOnlyBuffer();
    }
}
