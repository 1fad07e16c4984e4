package co.garnoza.enterprise;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zallador.talsec.security.BroadcastReporter;
import com.zallador.talsec.security.Flags;
import com.zallador.talsec.security.Talsec;
import com.zallador.talsec_security.security.api.TalsecConfig;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The embedding app's part: it starts the library with a config taken from its BuildConfig,
 * listens for the library's local broadcast and prints what arrives and the flags it reads.
 * Robolectric starts the app with the project's manifest; run it with {@code mvn -q test -Pexample}.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void run() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("broadcast: action='" + intent.getAction() + "' status='"
                        + intent.getStringExtra(BroadcastReporter.EXTRA_KEY) + "'");
            }
        }, new IntentFilter(BroadcastReporter.ACTION));

        TalsecConfig config = new TalsecConfig(BuildConfig.APPLICATION_ID, new String[0], null,
                new String[0], !BuildConfig.DEBUG);
        Talsec talsec = Talsec.getInstance(context, config);

        // the checks run on the library's thread; deliver what they broadcast meanwhile
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ByteBuffer flags = talsec.getBuffer();
        for (Flags.FlagKeys key : Flags.FlagKeys.values()) {
            System.out.println("flag " + key + " = " + flags.get(key.ordinal()));
        }
        talsec.stop();
    }
}
