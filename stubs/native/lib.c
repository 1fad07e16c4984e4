/*
 * Stand-in for the product's native library. SecurityMonitor and EventReporter.EventQueue call
 * System.loadLibrary with a hidden (empty) name, which the JVM looks up as "lib.so" on
 * java.library.path. The native layer's work is done on the JVM by the Natives stand-in
 * (stubs/java/com/zallador/talsec_security/security/Natives.java); this library only lets those
 * classes load, so it holds no code of its own.
 */
