package com.lornerex.wujiforum2013;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import standin.ForumServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The forum stand-in on 127.0.0.1, started once per sandbox, and the wait for its answers.
 */
public final class StandIn {
    private static ForumServer sServer;

    private StandIn() {
    }

    /** Starts the stand-in and points the app's server setting (wuji.host) at it. */
    public static synchronized ForumServer server() {
        if (sServer == null) {
            sServer = ForumServer.start(0);
            System.setProperty("wuji.host", "http://127.0.0.1:" + sServer.getPort());
        }
        return sServer;
    }

    /** Gives the host a connected network of the given type, as a device has ("WIFI", "MOBILE"). */
    public static void network(int type, String typeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until the condition holds: answers arrive from OkHttp's threads. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (!condition.call()) {
                if (System.nanoTime() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets delayed main-thread work (timers, posted refreshes) run. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
