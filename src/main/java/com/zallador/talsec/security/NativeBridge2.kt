package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeBridge2 {
   @JvmStatic
   val isNativeCheckOne: Boolean
      get() = Natives.Companion.c()

   @JvmStatic
   val isNativeCheckThree: Boolean
      get() = Natives.Companion.l()

   @JvmStatic
   val isNativeCheckTwo: Boolean
      get() = Natives.Companion.j()
}
