/*
 * Holds the steps that the job tests share. setUpHost runs before every test: it resets StandIn's
 * answers and the network type, clears the EventBus and Glide singletons and grants the
 * permissions. The static helpers start activities through Robolectric, type into and tap views,
 * read toasts and texts, and wait on conditions through StandIn. click always follows the tap with
 * StandIn.advance(0), so work the tap posts for now has run by the next line.
 */
package com.lornerex.wujiforum2013;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornerex.wujiforum2013.activity.LoginActivity;
import com.lornerex.wujiforum2013.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the forum stand-in on loopback, the permissions a user grants, a fresh
 * EventBus and Glide (screens of earlier tests stay subscribed, and loads they left in flight would
 * hold later ones of the same image), and the steps a user takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void setUpHost() {
        StandIn.server();
        // Answers that an earlier test overrode with answer or delay are restored, and the network
        // goes back to Wi-Fi, so every test starts from the same conditions.
        StandIn.restoreAll();
        StandIn.network(ConnectivityManager.TYPE_WIFI, "WIFI");
        // Nulling these static fields makes the next use build a fresh EventBus and Glide. This
        // depends on the libraries' internal field names.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // screen can be tapped at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the given one asked for, as Android would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            // The class named by the intent's component is loaded and must be an Activity. The
            // same intent is passed on, so its extras reach the new screen.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(type, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity as a user would. */
    protected static void login(String username, String password) {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user, username);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        // The assertion below fails if no auth token was stored, so callers can count on a
        // logged-in user afterwards.
        waitFor(() -> login.isFinishing());
        assertNotNull(SPUtils.getString(login, "auth", null));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets work the click posted for now run, so its immediate effects can be asserted on the
        // next line.
        StandIn.advance(0);
    }

    protected static void waitFor(Callable<Boolean> condition) {
        StandIn.waitFor(condition);
    }

    protected static String lastToast() {
        // Returns the latest toast of the whole test, not only one raised by the last action.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews with this id under the view, in layout order. */
    protected static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    protected static List<String> texts(Activity activity, int id) {
        return texts(activity.getWindow().getDecorView(), id);
    }

    private static void collect(View view, int id, List<String> out) {
        // Hidden views are skipped; their children are still walked, but isShown is false for them
        // too, so nothing under a hidden group is added.
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, out);
            }
        }
    }
}
