package com.zallador.talsec.security;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

/**
 * Reads system properties and runs commands; each answers null where nothing comes back.
 */
public final class ShellUtil {

    /**
     * @return the value of the system property read in this process, or null when it is unset
     */
    public static String getProperty(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null || value.isEmpty() ? null : value;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * @return the value of the system property as the shell's getprop prints it, or null
     */
    public static String run(String name) throws IOException {
        return exec("getprop " + name);
    }

    /**
     * Runs the command and waits for it.
     *
     * @return what it printed, trimmed, or null when it printed nothing
     */
    public static String exec(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        StringBuilder output = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
            }
        } finally {
            process.destroy();
        }
        String result = output.toString().trim();
        return result.isEmpty() ? null : result;
    }
}
