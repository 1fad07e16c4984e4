/*
 * End-to-end Robolectric tests that start the library through Talsec.getInstance, then drive each
 * checker of the MonitorHub by hand and read back the last TimedEntry result, the flag buffer and
 * the broadcasts the app receives. Package manager shadows set the installer, the signing
 * certificate or an installed overlay app before start so that the checks see them. After a check
 * runs, deliver idles the main looper so that queued broadcasts are counted.
 */
package com.zallador.talsec.security;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.MotionEvent;

import java.util.concurrent.ScheduledFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test for each thing the library does, each through Talsec.getInstance as an app starts it. */
@RunWith(RobolectricTestRunner.class)
public class TalsecTest extends TalsecTestBase {

    @Test
    public void startRunsTheChecksOnceAndSchedulesTheMonitor() throws Exception {
        Talsec talsec = start(config(true));

        // A second getInstance, even with a different config, returns the instance already
        // started.
        assertSame(talsec, Talsec.getInstance(context, config(false)));
        // The scheduled monitor is still pending: isDone would also be true had it been cancelled.
        assertFalse(SecurityMonitor.scheduledTask.isDone());
        assertNotNull(lastResult(talsec));
        // Starting alone already leaves the hook flag at 1 in this environment.
        assertEquals(1, flag(talsec, Flags.FlagKeys.hookKey));
    }

    @Test
    public void rootChecksApplyTheDevicesStateAndItsInstaller() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        // The installer is set to a store that the config then lists as allowed, so the package
        // check passes below.
        shadowOf(packageManager).setInstallSourceInfo(context.getPackageName(), null, "com.store");
        Talsec talsec = start(config(true, "com.store"));
        MonitorHub hub = talsec.monitor.hub;

        hub.rootChecker.startChecks(context);
        deliver();
        // The root checks fail here, set the hook flag and send one broadcast.
        assertEquals(TimedEntry.Kind.FAILED, lastResult(talsec));
        assertEquals(1, flag(talsec, Flags.FlagKeys.hookKey));
        assertEquals(1, broadcasts.size());

        hub.packageChecker.start(context);
        assertEquals(TimedEntry.Kind.PASSED, lastResult(talsec));

        // Switching the installer to a store the config does not list makes the package check
        // fail, set the tamper flag and add a second broadcast.
        shadowOf(packageManager).setInstallSourceInfo(context.getPackageName(), null, "com.other");
        hub.packageChecker.start(context);
        deliver();
        assertEquals(TimedEntry.Kind.FAILED, lastResult(talsec));
        assertEquals(1, flag(talsec, Flags.FlagKeys.tamperKey));
        assertEquals(2, broadcasts.size());
    }

    @Test
    public void emulatorChecksRunOnlyWhenCalledInThisBuild() throws Exception {
        Talsec talsec = start(config(true));
        BuildPropertyChecker deviceChecker = talsec.monitor.hub.deviceChecker;

        // start runs no emulator check, so no flag and no broadcast; runChecks runs them and then
        // fails, sets the debugger flag and broadcasts once.
        deviceChecker.start(context);
        deliver();
        assertEquals(0, flag(talsec, Flags.FlagKeys.debuggerKey));
        assertTrue(broadcasts.isEmpty());

        deviceChecker.runChecks(context);
        deliver();
        assertEquals(TimedEntry.Kind.FAILED, lastResult(talsec));
        assertEquals(1, flag(talsec, Flags.FlagKeys.debuggerKey));
        assertEquals(1, broadcasts.size());
    }

    @Test
    public void integrityChecksJudgeTheAppsSigningAndPackage() throws Exception {
        // Gives the app a single three-byte signature whose hash is not among the config's
        // expected hashes, so the key check fails.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        Talsec talsec = start(config(true));
        MonitorHub hub = talsec.monitor.hub;

        hub.keyChecker.check(context);
        deliver();
        assertEquals(TimedEntry.Kind.FAILED, lastResult(talsec));
        assertEquals(1, flag(talsec, Flags.FlagKeys.emulatorKey));
        assertEquals(1, broadcasts.size());

        // The reflection check passes and becomes the last result, replacing FAILED.
        hub.reflectionCheck.check(context);
        assertEquals(TimedEntry.Kind.PASSED, lastResult(talsec));
    }

    @Test
    public void monitorTaskProbesTheKeyStoreItCanHave() throws Exception {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        Talsec talsec = start(config(true));
        // A new MonitorTask holds no key manager before it runs.
        MonitorTask task = new MonitorTask(talsec.monitor.hub, context);
        assertNull(task.keyManager);

        task.run();
        // With no key store here TamperDetector holds no key check and reports not intact, while
        // the emulator flag stays 0.
        assertFalse(TamperDetector.getInstance(context).isIntact());
        assertEquals(0, flag(talsec, Flags.FlagKeys.emulatorKey));
        assertEquals(1, flag(talsec, Flags.FlagKeys.hookKey));
    }

    @Test
    public void obscuredTouchIsReportedWhileAnOverlayAppIsInstalled() throws Exception {
        PackageInfo overlay = new PackageInfo();
        overlay.packageName = "com.overlay";
        // the permission that PermissionMonitor looks for is a hidden (empty) name
        overlay.requestedPermissions = new String[]{StringDecoder.decode("")};
        overlay.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(context.getPackageManager()).installPackage(overlay);
        Talsec talsec = start(config(true));

        // handleInputEvent returns false for a plain touch, which passes, and true for the same
        // touch marked obscured, which fails and leaves one entry.
        assertFalse(talsec.handleInputEvent(touch(0)));
        assertEquals(TimedEntry.Kind.PASSED, lastResult(talsec));
        assertTrue(talsec.handleInputEvent(touch(MotionEvent.FLAG_WINDOW_IS_OBSCURED)));
        assertEquals(TimedEntry.Kind.FAILED, lastResult(talsec));
        assertEquals(1, talsec.monitor.hub.inputHandler.lastEntries.size());
    }

    @Test
    public void resultsReachTheAppAsTheReactionCodeSays() throws Exception {
        // Non-production config: the FAILED result and tamper flag still appear, but no broadcast
        // reaches the app.
        shadowOf(context.getPackageManager()).setInstallSourceInfo(context.getPackageName(), null, "com.other");
        Talsec talsec = start(config(false));

        talsec.monitor.hub.packageChecker.start(context);
        deliver();
        assertEquals(TimedEntry.Kind.FAILED, lastResult(talsec));
        assertEquals(1, flag(talsec, Flags.FlagKeys.tamperKey));
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void stopCancelsTheScheduledMonitor() throws Exception {
        Talsec talsec = start(config(true));
        ScheduledFuture<?> task = SecurityMonitor.scheduledTask;

        // stop cancels the future captured before the call.
        talsec.stop();
        assertTrue(task.isCancelled());
    }

    /**
     * A one-pointer ACTION_DOWN at time 0 whose last argument sets the event flags, here 0 or
     * FLAG_WINDOW_IS_OBSCURED.
     */
    private static MotionEvent touch(int flags) {
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1,
                new MotionEvent.PointerProperties[]{pointer}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1, 1, 0, 0, 0, flags);
    }
}
