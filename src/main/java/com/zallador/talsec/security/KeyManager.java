/*
 * Create, find, fetch, test and delete one stored key, with every failure surfaced as
 * CheckException.
 */
package com.zallador.talsec.security;

import java.security.Key;

public interface KeyManager {
    boolean isKeyUsable() throws CheckException;

    Key getKey() throws CheckException;

    void createKey() throws CheckException;

    boolean hasKey() throws CheckException;

    void deleteKey() throws CheckException;
}
