/*
 * Decides whether the device looks like an emulator by comparing build properties and a parsed
 * text file against a fixed table of candidate fingerprints. EmulatorRules owns the table and
 * findMatches runs every entry's matches. Each EmulatorCheck reads Build fields on demand and, for
 * cpuInfo, re-reads the file on each call. An entry counts only when all of its set properties
 * agree with the device, and its matchCount is overwritten by each run, so it describes only the
 * latest call.
 */
package com.zallador.talsec.security

import android.os.Build
import com.zallador.talsec.security.StringDecoder.decode
import com.zallador.talsec.security.StringDecoder.deobfuscate
import java.io.File
import java.util.Scanner
import org.json.JSONException
import org.json.JSONObject

class EmulatorRules {
   /**
    * Built once per EmulatorRules instance, in this order. Each entry sets some of the first eight
    * properties and always sets assumedEmulatorBrand last. An entry with only device set needs one
    * agreeing property, while entries with two set properties need both.
    */
   @JvmField
   val checks = listOf<EmulatorCheck>(
      EmulatorCheck(null, null, null, null, deobfuscate(""), null, null, null, deobfuscate("")),
      EmulatorCheck(deobfuscate(""), null, null, null, null, null, deobfuscate(""), null, deobfuscate("")),
      EmulatorCheck(null, null, null, null, deobfuscate(""), null, deobfuscate(""), null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(deobfuscate(""), null, null, null, null, null, deobfuscate(""), null, deobfuscate("")),
      EmulatorCheck(deobfuscate(""), null, null, null, null, null, deobfuscate(""), null, deobfuscate("")),
      EmulatorCheck(null, null, null, null, null, deobfuscate(""), deobfuscate(""), null, deobfuscate("")),
      EmulatorCheck(null, null, null, null, null, deobfuscate(""), deobfuscate(""), null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, null, null, deobfuscate(""), null, deobfuscate(""), null, null, deobfuscate("")),
      EmulatorCheck(null, deobfuscate(""), null, null, null, null, null, deobfuscate(""), deobfuscate("")),
      EmulatorCheck(null, deobfuscate(""), null, null, null, null, null, deobfuscate(""), deobfuscate("")),
      EmulatorCheck(null, deobfuscate(""), null, null, null, null, null, deobfuscate(""), deobfuscate("")),
      EmulatorCheck(null, deobfuscate(""), null, null, null, null, null, deobfuscate(""), deobfuscate("")),
      EmulatorCheck(null, null, deobfuscate(""), null, null, null, null, deobfuscate(""), deobfuscate("")),
      EmulatorCheck(null, null, deobfuscate(""), null, null, null, null, deobfuscate(""), deobfuscate("")),
   )

   /**
    * Returns a new list in table order, empty when nothing agrees. Calling it again reruns every
    * check, resets each matchCount, and re-reads the file for entries that set cpuInfo.
    */
   fun findMatches(): List<EmulatorCheck> {
      val matches = ArrayList<EmulatorCheck>()

      for (check in this.checks) {
         if (check.matches()) {
            matches.add(check)
         }
      }

      return matches
   }

   /**
    * Null properties are not tested. The comparisons differ: product, hardware, board and cpuInfo
    * use case-sensitive substring search, device, model and release need exact equality, and
    * cpuAbi must equal one whole element of the supported-ABI array.
    */
   class EmulatorCheck(
      val product: String? = null,
      val hardware: String? = null,
      val board: String? = null,
      val cpuAbi: String? = null,
      val device: String? = null,
      val model: String? = null,
      val release: String? = null,
      val cpuInfo: String? = null,
      @JvmField var assumedEmulatorBrand: String? = null
   ) {
      /**
       * Holds how many set properties agreed in the most recent matches call. It is 0 before any
       * call, and callers should read it only after matches.
       */
      var matchCount: Int = 0

      /**
       * Computed once during construction, after the constructor properties are assigned, so it
       * sees their final values. Because those properties are vals, the count stays valid for the
       * object's lifetime.
       */
      val nonNullCount: Int = countNonNullFields()

      // A check matches only when every property it sets matched the device.
      fun matches(): Boolean {
         // Reset first so repeated calls do not accumulate. Without this, a second call on a
         // matching device would reach twice nonNullCount and report false.
         this.matchCount = 0
         if (this.product != null && this.productContains(this.product)) {
            this.matchCount++
         }

         if (this.hardware != null && this.hardwareContains(this.hardware)) {
            this.matchCount++
         }

         if (this.board != null && this.boardContains(this.board)) {
            this.matchCount++
         }

         if (this.cpuAbi != null && this.abiContains(this.cpuAbi)) {
            this.matchCount++
         }

         if (this.device != null && this.deviceEquals(this.device)) {
            this.matchCount++
         }

         if (this.model != null && this.modelEquals(this.model)) {
            this.matchCount++
         }

         if (this.release != null && this.releaseEquals(this.release)) {
            this.matchCount++
         }

         if (this.cpuInfo != null && this.cpuInfoContains(this.cpuInfo)) {
            this.matchCount++
         }

         // For example, an entry with model and cpuAbi set has nonNullCount 2. If only the model
         // agrees, matchCount is 1 and the result is false. An entry with no set properties would
         // give 0 == 0 and match.
         return this.matchCount == this.nonNullCount
      }

      /**
       * Counts only the eight device properties. assumedEmulatorBrand is left out, so the brand
       * label never affects whether a check can match.
       */
      fun countNonNullFields(): Int {
         var count: Int = if (this.product != null) 1 else 0
         if (this.hardware != null) {
            count++
         }

         if (this.board != null) {
            count++
         }

         if (this.cpuAbi != null) {
            count++
         }

         if (this.device != null) {
            count++
         }

         if (this.model != null) {
            count++
         }

         if (this.release != null) {
            count++
         }

         if (this.cpuInfo != null) {
            count++
         }

         return count
      }

      /**
       * Writes only non-null properties, each under its own key, and never writes
       * assumedEmulatorBrand. Any JSONException is swallowed, and the object is returned with
       * whatever was put before the failure.
       */
      fun toJson(): JSONObject {
         val json = JSONObject()
         try {
            if (this.product != null) {
               json.put(deobfuscate(""), this.product)
            }
            if (this.hardware != null) {
               json.put(deobfuscate(""), this.hardware)
            }
            if (this.board != null) {
               json.put(deobfuscate(""), this.board)
            }
            if (this.cpuAbi != null) {
               json.put(deobfuscate(""), this.cpuAbi)
            }
            if (this.device != null) {
               json.put(deobfuscate(""), this.device)
            }
            if (this.model != null) {
               json.put(deobfuscate(""), this.model)
            }
            if (this.release != null) {
               json.put(deobfuscate(""), this.release)
            }
            if (this.cpuInfo != null) {
               json.put(deobfuscate(""), this.cpuInfo)
            }
         } catch (e: JSONException) {
         }
         return json
      }

      /**
       * Build.PRODUCT may be null, and the safe call together with the comparison to true maps
       * that case to false rather than throwing.
       */
      fun productContains(value: String): Boolean {
         return try {
            Build.PRODUCT?.contains(value) == true
         } catch (e: NoSuchFieldError) {
            deobfuscate("")
            deobfuscate(decode(""))
            false
         }
      }

      fun hardwareContains(value: String): Boolean {
         return try {
            Build.HARDWARE?.contains(value) == true
         } catch (e: NoSuchFieldError) {
            deobfuscate("")
            deobfuscate(decode(""))
            false
         }
      }

      fun boardContains(value: String): Boolean {
         return try {
            Build.BOARD?.contains(value) == true
         } catch (e: NoSuchFieldError) {
            deobfuscate("")
            deobfuscate(decode(""))
            false
         }
      }

      /**
       * This is array membership, not substring search. The value must equal an entire reported
       * ABI string exactly.
       */
      fun abiContains(value: String): Boolean {
         return try {
            Build.SUPPORTED_ABIS?.contains(value) == true
         } catch (e: NoSuchFieldError) {
            deobfuscate("")
            deobfuscate(decode(""))
            false
         }
      }

      /**
       * The value is on the left of the comparison, so a null Build.DEVICE simply compares
       * unequal.
       */
      fun deviceEquals(value: String): Boolean {
         return try {
            value == Build.DEVICE
         } catch (e: NoSuchFieldError) {
            deobfuscate("")
            deobfuscate(decode(""))
            false
         }
      }

      fun modelEquals(value: String): Boolean {
         return try {
            value == Build.MODEL
         } catch (e: NoSuchFieldError) {
            deobfuscate("")
            deobfuscate(decode(""))
            false
         }
      }

      fun releaseEquals(value: String): Boolean {
         return try {
            Build.VERSION.RELEASE == value
         } catch (e: NoSuchFieldError) {
            deobfuscate("")
            deobfuscate(decode(""))
            false
         }
      }

      // Looks the value up under three keys of the parsed properties file.
      fun cpuInfoContains(value: String): Boolean {
         // The file is parsed anew on each call, with no caching. A missing key gives null and
         // falls through to the next key, and the first key whose value contains the text
         // short-circuits to true.
         val properties = this.readProperties()
         return properties[deobfuscate("")]?.contains(value) == true ||
            properties[deobfuscate(decode(""))]?.contains(value) == true ||
            properties[deobfuscate(decode(""))]?.contains(value) == true
      }

      // Parses "key<separator>value" lines of a file into a map, trimming both sides.
      fun readProperties(): Map<String, String> {
         // Preserves the file's line order. A repeated key keeps its first position but takes the
         // value from its last line.
         val properties = LinkedHashMap<String, String>()

         try {
            // use closes the Scanner even when reading throws.
            Scanner(File(deobfuscate(""))).use { scanner ->
               while (scanner.hasNextLine()) {
                  // The whole line is split on every separator occurrence. When a line holds the
                  // separator twice, only the text between the first and second separator becomes
                  // the value, and the rest is dropped.
                  val parts = scanner.nextLine().split(deobfuscate(decode("")))
                  // Lines without the separator give a single part and are skipped, so blank lines
                  // and headers add nothing.
                  if (parts.size > 1) {
                     // The predicate trims spaces, tabs and every other character at or below the
                     // space code point, not only whitespace.
                     val key = parts[0].trim { it <= ' ' }
                     val value = parts[1].trim { it <= ' ' }
                     properties.put(key, value)
                  }
               }
            }
         } catch (e: Exception) {
         }

         return properties
      }

      companion object {
         /**
          * These are evaluated once, when the companion is first initialized, not per
          * EmulatorCheck instance.
          */
         @JvmField val CONSTANT_M: String = deobfuscate("")
         @JvmField val CONSTANT_N: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_O: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_P: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_Q: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_R: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_S: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_T: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_U: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_V: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_W: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_X: String = deobfuscate(decode(""))
         @JvmField val CONSTANT_Y: String = deobfuscate(decode(""))
      }
   }
}
