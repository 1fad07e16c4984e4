package com.zallador.talsec.security;

import java.nio.ByteBuffer;

/**
 * Keeps one byte a flag, at the index of its key: 1 when the flag is set, 0 when not.
 */
public final class FlagStore {
    public final ByteBuffer buffer = ByteBuffer.allocateDirect(Flags.FlagKeys.values().length);

    public void setFlag(Flags.FlagKeys key, boolean value) {
        buffer.put(key.ordinal(), (byte) (value ? 1 : 0));
    }
}
