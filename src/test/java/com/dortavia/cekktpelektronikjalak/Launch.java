/*
 * Test helper and runnable entry point. start builds HasilCekResiActivity from no_ktp and par
 * extras under Robolectric, sends its AsyncTask work to a private single thread, waits for it,
 * then drains the main looper so that results reach the views. The start test reads -Dno_ktp and
 * -Dpar, prints every visible text view that has an id, and prints HasilCekResiNullActivity too if
 * the screen started it. lookupServer supplies the local lookup server unless cek_ktp_secret.url
 * is set.
 */
package com.dortavia.cekktpelektronikjalak;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import server.CekKtpSecretServer;

/** Does the host's part: starts the result screen with -Dno_ktp and -Dpar and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * System property key for the lookup URL; lookupServer sets it, and HasilCekResiActivityTest
     * clears it after use.
     */
    static final String URL = "cek_ktp_secret.url";

    /** Starts the lookup server's replacement unless the setting points elsewhere. */
    static HttpServer lookupServer() throws Exception {
        if (System.getProperty(URL) != null) return null;
        // Port 0 lets the system pick a free port, and url reads back the real one.
        HttpServer server = CekKtpSecretServer.start(0, CekKtpSecretServer.DATA);
        System.setProperty(URL, CekKtpSecretServer.url(server));
        return server;
    }

    /** Starts HasilCekResiActivity as the host does and lets its background work finish. */
    static HasilCekResiActivity start(String noKtp, String par) throws Exception {
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Must be set before setup() runs onCreate, so that tasks started there go to this
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Intent intent = new Intent().putExtra("no_ktp", noKtp).putExtra("par", par);
        HasilCekResiActivity activity = Robolectric.buildActivity(HasilCekResiActivity.class, intent).setup().get();
        // shutdown followed by awaitTermination waits for every queued task for up to 60 seconds;
        // if the wait times out, the method still goes on without an error.
        background.shutdown();
        background.awaitTermination(60, TimeUnit.SECONDS);
        // Robolectric's paused looper does not run posted work by itself, so results posted back
        // from the background stay queued until this idle runs them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void print(Activity activity, View view) {
        // Hidden views and all their children are skipped, so GONE rows such as lbl_alamat are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only text views with an id are printed, because getResourceEntryName needs a real
        // resource id.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(activity, ((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() throws Exception {
        HttpServer server = lookupServer();
        Activity activity = start(System.getProperty("no_ktp"), System.getProperty("par"));
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        // A screen that closed itself is not printed; only the error screen it started, if any.
        if (!activity.isFinishing()) print(activity, activity.findViewById(android.R.id.content));
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Activity opened = Robolectric.buildActivity(HasilCekResiNullActivity.class, next).setup().get();
            System.out.println("== " + opened.getClass().getSimpleName());
            print(opened, opened.findViewById(android.R.id.content));
        }
        if (server != null) server.stop(0);
    }
}
