/*
 * Holds a name with a nullable string array and renders both as one string.
 */
package com.zallador.talsec.security

import java.util.Arrays

data class NamedStringArray(@JvmField val name: String, @JvmField val values: Array<String>?) {

    override fun toString(): String {
        // Arrays.toString prints a null values array as "null" rather than throwing.
        return StringDecoder.decode("") + name + StringDecoder.decode(StringDecoder.prepare("")) + Arrays.toString(values) + ""
    }
}
