package com.zallador.talsec.security

import java.util.Arrays

data class NamedStringArray(val name: String, val value: Array<String>?) {

    override fun toString(): String {
        return StringDecoder.decode("") + name + StringDecoder.decode(StringDecoder.prepare("")) + Arrays.toString(value) + ""
    }
}
