/*
 * Builds certificate-chain and device events from the session, device info and config secret, and
 * hands them to an EventQueue. The queue either processes an event at once on the caller's thread
 * or holds it until a scheduled flush. A single-thread executor, started in the queue's
 * constructor, does that flush one second after construction and then every five seconds.
 * Processing serializes the event to JSON and, depending on a decoded string comparison and the
 * config's root-check flag, passes it to EventLogger. An encrypted digest is added when the
 * emulator-check flag is also on.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public final class EventReporter {
    public final Session session;
    public final boolean hasSessionId;
    public final DeviceInfoCollector deviceInfo;
    public final SecurityDataSource configSource;
    public final EventQueue dispatcher;

    public EventReporter(Session session, DeviceInfoCollector deviceInfo, String sessionId, SecurityDataSource configSource, Encryptor encryptor) {
        this.session = session;
        // Only whether a session id was given is kept here; the id itself goes to the EventQueue,
        // which hands it to EventLogger.
        this.hasSessionId = sessionId != null;
        this.deviceInfo = deviceInfo;
        this.configSource = configSource;
        this.dispatcher = new EventQueue(configSource, sessionId, encryptor);
    }

    /**
     * Processes the report at once on the calling thread through processEvent, whereas sendEvent
     * queues the same report for the next scheduled flush.
     */
    public void enqueueEvent(String packageName, List<EventItem> entries, List<EventItem> extras) {
        CertificateChainReport report = new CertificateChainReport(
                session, deviceInfo, packageName, entries,
                extras, session.getState(), configSource.getSecret(), hasSessionId
        );
        dispatcher.processEvent(report);
    }

    public void sendEvent(String packageName, List<EventItem> entries, List<EventItem> extras) {
        CertificateChainReport report = new CertificateChainReport(
                session, deviceInfo, packageName, entries,
                extras, session.getState(), configSource.getSecret(), hasSessionId
        );
        dispatcher.addToQueue(report);
    }

    public void reportDevice(Context context) {
        // The accessibility package set is gathered only when the tamper-check flag is on;
        // otherwise DeviceEvent receives null.
        Set detectionKeys = isReportingEnabled() ? DeviceEvent.getAccessibilityPackages(context) : null;
        DeviceEvent event = new DeviceEvent(session, deviceInfo, session.getState(), detectionKeys, configSource.getSecret(), hasSessionId);
        dispatcher.addToQueue(event);
    }

    public boolean isReportingEnabled() {
        // Feature flags are fetched from configSource on every call, not cached here.
        SecurityDataSource.FeatureFlags flags = configSource.getFeatureFlags();
        return flags.isTamperCheckEnabled();
    }

    /**
     * Queues the event for the executor thread; queueEvent below processes it on the caller's
     * thread instead.
     */
    public final void sendNow(Event event) {
        dispatcher.addToQueue(event);
    }

    public AppState getStatus() {
        return session.getState();
    }

    public final void queueEvent(Event event) {
        dispatcher.processEvent(event);
    }

    /**
     * FIFO of pending events shared between callers of addToQueue and the executor thread; adding
     * and polling are synchronized on the EventQueue instance.
     */
    public static class EventQueue {
        public final LinkedList<Event> queue = new LinkedList<>();

        public final String sessionId;
        public final Encryptor encryptor;
        public final SecurityDataSource config;


        public EventQueue(SecurityDataSource config, String sessionId, Encryptor encryptor) {
            this.sessionId = sessionId;
            this.encryptor = encryptor;
            this.config = config;
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            // The first flush runs one second after construction and then every five seconds; the
            // executor reference is not kept in a field.
            executor.scheduleAtFixedRate(this::flushQueue, 1L, 5L, TimeUnit.SECONDS);
        }

        /**
         * Returns null when empty rather than throwing, so a caller that saw a non-empty queue
         * earlier gets null instead of an exception.
         */
        public final synchronized Event pollEvent() {
            if (queue.isEmpty()) {
                return null;
            }
            return queue.remove(0);
        }

        /**
         * Runs on the executor thread and drains in FIFO order; events added while it drains are
         * handled in the same pass.
         */
        public final void flushQueue() {
            while (!queue.isEmpty()) {
                Event event = pollEvent();
                if (event != null) {
                    processEvent(event);
                }
            }
        }


        public final synchronized void addToQueue(Event event) {
            queue.add(event);
        }

        /**
         * Digests the UTF-8 bytes, Base64-encodes the digest and encrypts that string; if
         * digesting failed, it returns null without calling the encryptor.
         */
        public final String encryptValue(String plainText) {
            String hashedValue = digestToBase64(plainText.getBytes(StandardCharsets.UTF_8));
            if (hashedValue == null) {
                return null;
            }
            return encryptor.encrypt(hashedValue);
        }

        /**
         * A JSONException from toJson drops the event silently, but other exceptions propagate; on
         * the executor thread, per ScheduledExecutorService rules, an uncaught exception stops
         * later scheduled flushes.
         */
        public final void processEvent(Event event) {
            try {
                SecurityDataSource.FeatureFlags configuration = config.getFeatureFlags();

                String jsonBody = event.toJson().toString();

                // Both sides are decoded constants, and the logging branch runs only when they
                // differ.
                if (!StringDecoder.decode("").equals(StringDecoder.decode(StringDecoder.encode("")))) {
                    if (configuration.isRootCheckEnabled()) {
                        // The result is a decoded prefix plus the encrypted digest of the JSON
                        // body, or null when the emulator-check flag is off; if encryptValue
                        // returns null, string concatenation appends the text null.
                        String securityResult = configuration.isEmulatorCheckEnabled()
                                ? StringDecoder.decode(StringDecoder.encode("")) + encryptValue(jsonBody)
                                : null;
                        EventLogger.log(jsonBody, configuration.getVariant(), configuration.getSecondaryName(), securityResult,
                                sessionId);
                    }
                } else {
                    StringDecoder.decode(StringDecoder.encode(""));
                }

            } catch (JSONException e) {
                // ignore event if it cannot be serialized.
            }
        }

        /**
         * Returns null for null input or for any failure in getting or running the digest; NO_WRAP
         * keeps line breaks out of the result.
         */
        public final String digestToBase64(byte[] value) {
            if (value == null) {
                return null;
            }
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
                byte[] hash = digest.digest(value);
                return Base64.encodeToString(hash, Base64.NO_WRAP);
            } catch (Exception e) {
                StringDecoder.decode("");
                StringDecoder.decode(StringDecoder.encode(""));
                return null;
            }
        }

        /**
         * Static pass-through with the same argument order that processEvent uses for EventLogger.
         */
        public static void logEvent(String jsonBody, String variant, String secondaryName, String securityResult,
                                    String sessionId) {
            EventLogger.log(jsonBody, variant, secondaryName, securityResult, sessionId);
        }

        // Loads the native library
        static {
            // Runs once, when EventQueue is first initialized; if loading fails, the error
            // propagates out of the EventReporter constructor.
            System.loadLibrary(StringDecoder.decode(""));
        }

    }
}
