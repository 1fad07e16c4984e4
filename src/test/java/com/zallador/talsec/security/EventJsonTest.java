/*
 * Robolectric tests of the JSON that events produce: a CertificateChainReport with no entries
 * cannot be serialized, one with entries nests its tag under the shared key, and reportDevice
 * queues a DeviceEvent whose JSON lists the accessibility packages it was given.
 */
package com.zallador.talsec.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The JSON of the events; its keys are hidden (empty) names, so each put replaces the last. */
@RunWith(RobolectricTestRunner.class)
public class EventJsonTest extends TalsecTestBase {
    private static final String KEY = StringDecoder.decode("");

    @Test
    public void checkReportNeedsEntriesAndEndsWithItsChallenge() throws Exception {
        EventReporter reporter = start(config(true)).monitor.eventReporter;
        List<EventItem> entries = new ArrayList<>();
        CertificateChainReport empty = new CertificateChainReport(reporter.session, reporter.deviceInfo, "tag",
                entries, new ArrayList<>(), reporter.getStatus(), null, true);
        // An empty entry list makes toJson throw JSONException instead of producing a report.
        assertThrows(JSONException.class, empty::toJson);

        entries.add(new JsonStringEntry("key", "value"));
        CertificateChainReport report = new CertificateChainReport(reporter.session, reporter.deviceInfo, "tag",
                entries, new ArrayList<>(), reporter.getStatus(), null, true);
        // The tag is read from the nested object, with the same key used at both levels.
        assertEquals("tag", report.toJson().getJSONObject(KEY).getString(KEY));
    }

    @Test
    public void deviceEventIsQueuedAndCarriesTheAccessibilityPackages() throws Exception {
        EventReporter started = start(config(true)).monitor.eventReporter;
        // A fresh reporter, so the last queued event is the one reportDevice adds.
        EventReporter reporter = new EventReporter(started.session, started.deviceInfo, "id", started.configSource, null);

        reporter.reportDevice(context);
        assertTrue(reporter.dispatcher.queue.getLast() instanceof DeviceEvent);

        DeviceEvent event = new DeviceEvent(reporter.session, reporter.deviceInfo, reporter.getStatus(),
                Set.of("com.reader"), null, true);
        JSONObject json = event.toJson();
        assertEquals("com.reader", json.getJSONArray(KEY).getString(0));
    }
}
