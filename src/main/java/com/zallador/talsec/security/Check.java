/*
 * Base class of the monitoring checks: it times a check task, collects detection items in two
 * lists, and records pass or fail with its duration in the AppState taken from the EventReporter.
 * Collected items leave a check through flush, which sends copies with reporter.sendEvent, or
 * enqueue, which hands the lists to reporter.enqueueEvent; both clear the lists afterwards. finish
 * picks between them from a status code, and report skips sending when the items equal the last
 * reported set. Subclasses add items while their task runs and then apply the result.
 */
package com.zallador.talsec.security;

import android.os.Looper;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class Check implements MonitorItem {
    public static final String TAG = StringDecoder.decode("");
    public final EventReporter reporter;
    public final AppState state;
    public final StatusListener listener;
    /**
     * Detection items; reportList, reportDetection, addCertificate and reportJson append here.
     */
    public final List<EventItem> entries;
    /**
     * Items from reportSuspicious, sent alongside entries but kept in their own list.
     */
    public final List<EventItem> extras;
    /**
     * Snapshot of entries followed by extras from the last report call that went on to finish;
     * null until the first report call.
     */
    public List<EventItem> lastEntries;

    public Check(EventReporter reporter) {
        this.entries = new ArrayList<>();
        this.extras = new ArrayList<>();
        this.lastEntries = null;
        this.reporter = reporter;
        // Timed results go into the reporter's AppState, so every check built on the same reporter
        // writes into the same map.
        this.state = reporter.getStatus();
        this.listener = new StatusCallback();
    }

    public interface Task {
        CheckResult run();
    }

    public CheckResult measure(Task task) {
        // Both readings are floored to whole milliseconds from the monotonic nanoTime clock; for
        // example 5,000,000 ns and 17,400,000 ns give 5 and 17, a duration of 12.
        long start = System.nanoTime() / 1000000L;
        CheckResult result = task.run();
        result.setDuration(System.nanoTime() / 1000000L - start);

        return result;
    }

    /**
     * Runs the task as {@link #measure(Task)} does. A task that throws has not shown the app to
     * be safe: its result passes none of the checks.
     */
    public CheckResult runSafely(Task task) {
        try {
            return measure(task);
        } catch (RuntimeException e) {
            // No duration is set on this fallback, so addCheckResult records it with a null time.
            return new CheckResult(false, false, false);
        }
    }

    public boolean isSevere(Integer flag) {
        // Codes 3 and above count as severe; null, 0, 1 and 2 do not.
        return flag != null && flag > 2;
    }

    public void reportList(String key, List<String> values) {
        if (StringMatcher.matches("", StringDecoder.decode(""))) {
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            values.toString();
        }
        // A null list becomes an empty one inside StringListEntry; a non-null list is kept as
        // given.
        entries.add(new StringListEntry(key, values));
    }

    public void reportSuspicious(String key, String value) {
        if (StringMatcher.matches("", StringDecoder.decode(""))) {
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
        }
        extras.add(new JsonStringEntry(key, value));
    }

    public void reportDetection(String key, String value) {
        if (StringMatcher.matches("", StringDecoder.decode(""))) {
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
        }
        entries.add(new JsonStringEntry(key, value));
    }

    public void addSignature(String tag, String signature) {
    }

    public void addCertificate(String alias, X509Certificate certificate) {
        if (StringMatcher.matches("", StringDecoder.decode(""))) {
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            certificate.toString();
        }
        entries.add(new CertificateEntry(alias, certificate));
    }

    public void reportJson(String key, JSONObject json) {
        if (StringMatcher.matches("", StringDecoder.decode(""))) {
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            StringDecoder.decode(StringDecoder.encode(""));
            json.toString();
        }
        entries.add(new JsonObjectEntry(key, json));
    }

    public void addCheckResult(String name, CheckResult result) {
        // A result counts as passed only when all three sub-checks passed.
        boolean passed = !result.hasFailure();
        TimedEntry.Kind kind = passed ? TimedEntry.Kind.PASSED : TimedEntry.Kind.FAILED;
        addEntry(name, kind, result.getDuration());
    }

    public final void addEntry(String name, TimedEntry.Kind kind, Long duration) {
        state.put(name, kind, duration);
    }

    public final boolean isMainThread() {
        // Threads without a Looper get null from myLooper, so this is false on them.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void finish(String tag, Integer status) {
        /*status 0 or 1: send the collected entries at once*/
        if (status != null && (status == 0 || status == 1)) {
            // A null status skips this branch, goes to enqueue and notifies no listener; a status
            // such as 3 is enqueued and then passed to listener.onResult.
            flush(tag);
        } else {
            enqueue(tag);

            if (status != null) {
                listener.onResult(status);
            }
        }
    }

    public void report(String tag, Integer status) {
        int size = entries.size() + extras.size();
        List<EventItem> items = new ArrayList<>(size);
        items.addAll(entries);
        items.addAll(extras);

        // The comparison relies on each item's equals, and size plus containsAll treats the same
        // items in another order as unchanged; the first call always goes to finish.
        if (lastEntries == null) {
            lastEntries = items;

            finish(tag, status);
        }  else if (lastEntries.size() == items.size() && lastEntries.containsAll(items)) {
            /*entries didn't change, do not report them again*/
            entries.clear();
            // Clearing keeps stale items from carrying into the next round, and because finish is
            // skipped the status reaches no listener.
            extras.clear();
        } else {
            /*entries changed, report them*/
            lastEntries = items;

            finish(tag, status);
        }
    }

    /**
     * Unlike flush, this hands over the live lists rather than copies before clearing them.
     */
    public final void enqueue(String tag) {
        if (entries.isEmpty() && extras.isEmpty()) {
            /*not enough data for report*/
            return;
        }

        reporter.enqueueEvent(tag, entries, extras);

        /*clear collected entries*/
        entries.clear();
        extras.clear();
    }

    public void flush(String tag) {
        if (entries.isEmpty() && extras.isEmpty()) {
            /*not enough data for report*/
            return;
        }

        // Copies are sent so that clearing the fields below does not empty what sendEvent
        // received.
        List<EventItem> entries = new ArrayList<>(this.entries.size());
        entries.addAll(this.entries);

        List<EventItem> extras = new ArrayList<>(this.extras.size());
        extras.addAll(this.extras);

        reporter.sendEvent(tag, entries, extras);

        /*clear collected entries*/
        this.entries.clear();
        this.extras.clear();
    }
}
