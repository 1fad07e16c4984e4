/*
 * Holds the check state that AbstractCheck reads through getState and overwrites.
 */
package com.zallador.talsec.security;

public interface CheckStateStore {
    SecurityDataSource.ThresholdProvider getState();

    void setState(Integer value);

    void setStateWithMessage(Integer state, String messageKey);
}
