/*
 * Robolectric tests of the rules under each check: which reports reach the event queue, that
 * concurrent queueing loses no events, how CheckResult derives failure and blocking, which
 * reaction codes broadcast, what a throwing check yields, and that SecurePreferences keeps its
 * value across instances. Most tests start the library through TalsecTestBase.start and then build
 * a separate reporter, so the started monitor's background work never touches the queue being
 * counted.
 */
package com.zallador.talsec.security;

import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that every check's result rests on. */
@RunWith(RobolectricTestRunner.class)
public class CheckRulesTest extends TalsecTestBase {

    @Test
    public void reportSendsChangedEntriesOnlyAndFinishQueuesWhatIsSentAtOnce() throws Exception {
        Talsec talsec = start(config(true));
        EventReporter started = talsec.monitor.eventReporter;
        // a reporter of its own, whose queue is not flushed within the test
        EventReporter reporter = new EventReporter(started.session, started.deviceInfo, "id", started.configSource, null);
        // The queue is held by reference, so its size can be read again after each report.
        LinkedList<Event> queue = reporter.dispatcher.queue;
        Check check = new PermissionMonitor(reporter, context);

        // The first report of a new entry queues one CertificateChainReport and empties the
        // pending entries.
        check.reportDetection("key", "value");
        check.report("tag", 1);
        assertEquals(1, queue.size());
        assertTrue(queue.getLast() instanceof CertificateChainReport);
        assertTrue(check.entries.isEmpty());

        // The same key and value again counts as unchanged, so the queue stays at one event.
        check.reportDetection("key", "value");
        check.report("tag", 0);
        assertEquals(1, queue.size());
        assertTrue(check.entries.isEmpty());

        // A new value under the same key with a null code still queues nothing; lastEntries keeps
        // one entry for the single key.
        check.reportDetection("key", "other");
        check.report("tag", null);
        assertEquals(1, queue.size());
        assertTrue(check.entries.isEmpty());
        assertEquals(1, check.lastEntries.size());
    }

    @Test
    public void eventsQueuedWhileTheQueueIsPolledAreAllKept() throws Exception {
        EventReporter started = start(config(true)).monitor.eventReporter;
        EventReporter.EventQueue queue =
                new EventReporter(started.session, started.deviceInfo, "id", started.configSource, null).dispatcher;
        // One event object is added 200000 times; only the count is checked, not identity.
        Event event = new Event(started.session, started.deviceInfo, started.getStatus(), null, true);
        ExecutorService adders = Executors.newFixedThreadPool(4);
        List<Future<?>> added = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            added.add(adders.submit(() -> {
                for (int j = 0; j < 50000; j++) {
                    queue.addToQueue(event);
                }
            }));
        }
        int polled = 0;
        // Polls while the four adders run; events left unpolled are counted from the queue
        // afterwards, so 4 × 50000 = 200000 must equal polled plus remaining.
        while (!added.stream().allMatch(Future::isDone)) {
            if (queue.pollEvent() != null) {
                polled++;
            }
        }
        // get rethrows any exception an adder hit, so a failed adder fails the test instead of
        // going unnoticed.
        for (Future<?> future : added) {
            future.get();
        }
        adders.shutdown();
        assertEquals(200000, polled + queue.queue.size());
    }

    @Test
    public void resultBlocksOnTheFirstTwoChecksAndFailsOnAny() {
        // The three flags are the checks' pass results in order; any false gives hasFailure, and
        // only a false among the first two gives isBlocking.
        CheckResult passed = new CheckResult(true, true, true);
        CheckResult thirdFailed = new CheckResult(true, true, false);
        CheckResult secondFailed = new CheckResult(true, false, true);

        assertFalse(passed.hasFailure());
        assertFalse(passed.isBlocking());
        assertTrue(thirdFailed.hasFailure());
        assertFalse(thirdFailed.isBlocking());
        assertTrue(secondFailed.hasFailure());
        assertTrue(secondFailed.isBlocking());
    }

    @Test
    public void broadcastIsSentForReactionCodeOneOrNone() {
        BroadcastReporter reporter = new BroadcastReporter(context, null);

        // Codes null and 1 broadcast while 0 and 2 do not, so only "none" and "one" arrive, in
        // call order.
        reporter.setStateWithMessage(null, "none");
        reporter.setStateWithMessage(0, "zero");
        reporter.setStateWithMessage(1, "one");
        reporter.setStateWithMessage(2, "two");
        // Local broadcasts are delivered through the main looper, so it has to be idled before the
        // receiver's list is read.
        deliver();

        List<String> messages = new ArrayList<>();
        for (Intent intent : broadcasts) {
            messages.add(intent.getStringExtra(BroadcastReporter.EXTRA_KEY));
        }
        assertEquals(List.of("none", "one"), messages);
    }

    @Test
    public void checkThatThrowsPassesNothing() throws Exception {
        Talsec talsec = start(config(true));
        // runSafely turns the thrown exception into a result that blocks and also fails the third
        // check.
        CheckResult result = talsec.monitor.hub.rootChecker.runSafely(() -> {
            throw new IllegalStateException();
        });

        assertTrue(result.isBlocking());
        assertFalse(result.tertiaryPassed);
    }

    @Test
    public void storedValueIsReadBackByANewInstanceUntilCleared() {
        // Each read goes through a fresh instance, so the value has to come from storage and not
        // from an object's field.
        new SecurePreferences(context).storeValue("first");
        assertEquals("first", new SecurePreferences(context).getStoredValue());

        SecurePreferences preferences = new SecurePreferences(context);
        preferences.storeValue("second");
        assertEquals("second", new SecurePreferences(context).getStoredValue());

        // Clearing through one instance is seen by a new instance as null.
        preferences.clearStoredValue();
        assertNull(new SecurePreferences(context).getStoredValue());
    }
}
