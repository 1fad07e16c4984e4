/*
 * Declares one operation that turns a plain-text string into an encrypted string.
 */
package com.zallador.talsec.security;

public interface Encryptor {
    String encrypt(String plainText);
}
