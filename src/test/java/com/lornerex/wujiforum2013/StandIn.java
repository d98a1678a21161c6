/*
 * Routes the app's OkHttp calls to one ForumServer on a free local port and lets a test replace,
 * fail or slow down single paths. server() starts the server once and sets the wuji.host system
 * property. answer() and delay() wrap the OkHttpUtils client with serve() and fill two shared
 * tables keyed by encoded URL path, which serve() reads on every call until restore() or
 * restoreAll() clears them. waitFor(), answered() and advance() drive the Robolectric main looper
 * so callbacks posted from OkHttp's worker threads actually run.
 */
package com.lornerex.wujiforum2013;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import standin.ForumServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The forum stand-in on 127.0.0.1, started once per sandbox, the wait for its answers, and a
 * test's own answer, failure or delay for a path.
 */
public final class StandIn {
    /**
     * Shared by every test in the JVM and null until the first server() call; nothing here stops
     * it, so later tests reuse one server and the forum data earlier tests created.
     */
    private static ForumServer sServer;
    /** Paths answered in the stand-in's place: a body, or empty for a call that fails. */
    private static final Map<String, Optional<String>> sAnswers = new ConcurrentHashMap<>();
    /**
     * Extra sleep in milliseconds per encoded path, applied in serve() before any answer, whether
     * the call is answered from sAnswers or passed on to the server.
     */
    private static final Map<String, Long> sDelays = new ConcurrentHashMap<>();

    private StandIn() {
    }

    /** Starts the stand-in and points the app's server setting (wuji.host) at it. */
    public static synchronized ForumServer server() {
        // Port 0 lets the server pick any free port, and synchronized keeps two callers from
        // starting two servers; the property is set only here, so it always carries the port of
        // the one server started.
        if (sServer == null) {
            sServer = ForumServer.start(0);
            System.setProperty("wuji.host", "http://127.0.0.1:" + sServer.getPort());
        }
        return sServer;
    }

    /**
     * Until the next test, calls to this path (e.g. "/block.php") get this body in place of the
     * stand-in's answer, or fail as with no network when it is null.
     */
    public static void answer(String path, String body) {
        // The interceptor goes in before the table entry, and Optional.ofNullable turns a null
        // body into the empty Optional that serve() reports as a failed call.
        intercept();
        sAnswers.put(path, Optional.ofNullable(body));
    }

    /** Until the next test, answers to this path come this much later, as on a slow network. */
    public static void delay(String path, long millis) {
        intercept();
        sDelays.put(path, millis);
    }

    /** The stand-in answers this path again. */
    public static void restore(String path) {
        // Clears both the answer and the delay; a path that was never overridden is left as is,
        // and the interceptor stays installed, passing unmatched paths through.
        sAnswers.remove(path);
        sDelays.remove(path);
    }

    static void restoreAll() {
        sAnswers.clear();
        sDelays.clear();
    }

    /** Runs the app's calls through the table above, on the same dispatcher (so cancel by tag holds). */
    private static void intercept() {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        // An empty interceptor list means the client is not wrapped yet, so repeated answer() or
        // delay() calls add serve() only once; newBuilder() keeps the same dispatcher, which is
        // what answered() counts on.
        if (client.interceptors().isEmpty()) {
            ReflectionHelpers.setField(utils, "mOkHttpClient", client.newBuilder().addInterceptor(StandIn::serve).build());
        }
    }

    private static Response serve(Interceptor.Chain chain) throws IOException {
        String path = chain.request().url().encodedPath();
        try {
            // The sleep runs on OkHttp's worker thread, not the main looper; an interrupt is
            // turned into an IOException, the same failure type as a lost network.
            Thread.sleep(sDelays.getOrDefault(path, 0L));
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        Optional<String> body = sAnswers.get(path);
        // No entry means no override and the real request goes to the server; an empty Optional
        // throws, and a body becomes a 200 HTML response built here without reaching the server.
        if (body == null) {
            return chain.proceed(chain.request());
        }
        if (!body.isPresent()) {
            throw new IOException("no network for " + path);
        }
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html; charset=utf-8"), body.get())).build();
    }

    /** Gives the host a connected network of the given type, as a device has ("WIFI", "MOBILE"). */
    public static void network(int type, String typeName) {
        // A CONNECTED NetworkInfo of the given type with subtype 0; the type name is written into
        // mTypeName by reflection, so getTypeName() gives e.g. "WIFI".
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    /** Runs the main looper until the condition holds: answers arrive from OkHttp's threads. */
    public static void waitFor(Callable<Boolean> condition) {
        // Ten seconds in nanoseconds. Each round idles the main looper to run posted callbacks,
        // then sleeps 20 ms so background calls can progress; the last idle runs whatever was
        // posted alongside the state that met the condition.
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

    /** True once every call of the app has its answer or failure queued for the main thread. */
    public static boolean answered() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Counts on the dispatcher of the current client, which wrapping keeps; zero means no call
        // is running or waiting, though their callbacks may still wait on the main looper.
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
    }

    /** Lets delayed main-thread work (timers, posted refreshes) run. */
    public static void advance(long millis) {
        // Moves the paused main looper's clock forward by millis and runs what falls due;
        // advance(0) runs only work that is already due.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
