package com.zallador.talsec.security

import com.zallador.talsec_security.security.Natives

object NativeBridge2 {
   @JvmStatic
   val isNativeCheckOne: Boolean
      get() {
         val result: Boolean = Natives.Companion.c()
         return result
      }

   @JvmStatic
   val isNativeCheckThree: Boolean
      get() {
         val result: Boolean = Natives.Companion.l()
         return result
      }

   @JvmStatic
   val isNativeCheckTwo: Boolean
      get() {
         val result: Boolean = Natives.Companion.j()
         return result
      }
}
