package com.tencent.lite;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.pangolin.activity.VideoActivity;
import com.tencent.lite.start.Splash;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.AppServer;

/** Runs the app against the server stand-in at the app's base URL (started once per test JVM). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static AppServer server;

    @Before
    public void startServer() throws InterruptedException {
        // another test JVM may still hold the port for a while
        for (int i = 0; server == null; i++) {
            try {
                server = AppServer.start(Uri.parse(RuntimeEnvironment.getApplication()
                        .getString(R.string.api_base_url)).getPort());
            } catch (IllegalStateException e) {
                if (i > 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Runs the main looper (its clock too) and waits for the app's background work until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                // the app's clock runs on as the test waits, so delayed posts come due
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and its clock on by that many seconds. */
    public static void idle(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static void grant() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Launches Splash as a user who grants the phone permission, through to the main screen:
     * beforeMain runs once Splash asked for it, and the finished Splash is destroyed as Android would.
     */
    public static ActivityController<MainActivity> launch(Runnable beforeMain) {
        grant();
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        waitFor(() -> Shadows.shadowOf(splash.get()).peekNextStartedActivity() != null);
        beforeMain.run();
        ActivityController<MainActivity> main = next(splash.get(), MainActivity.class);
        splash.pause().stop().destroy();
        return main;
    }

    public static MainActivity launchToMain() {
        return launch(() -> { }).get();
    }

    /** Starts the activity that the given activity asked for last. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Waits for the activity to finish, then lets Android destroy it. */
    public static void destroyOnFinish(ActivityController<? extends Activity> activity) {
        waitFor(() -> activity.get().isFinishing());
        activity.pause().stop().destroy();
    }

    /** The ad screen the shown ad opened, as Android creates it (Robolectric only records starts). */
    public static ActivityController<? extends Activity> adScreen() {
        Intent[] ad = new Intent[1];
        waitFor(() -> (ad[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        for (Class<? extends Activity> type : List.of(BaseProxyActivity.class, ADActivity.class, GenerateProxyActivity.class)) {
            if (type.getName().equals(ad[0].getComponent().getClassName())) {
                return Robolectric.buildActivity(type, ad[0]).setup();
            }
        }
        throw new AssertionError("not an ad screen: " + ad[0]);
    }

    /** Plays the video to its close in the ad screen it opened, then Android destroys both; the screen's texts. */
    public static List<String> playToClose(ActivityController<VideoActivity> video) {
        ActivityController<? extends Activity> screen = adScreen();
        List<String> shown = texts(screen.get().findViewById(android.R.id.content));
        destroyOnFinish(video);
        destroyOnFinish(screen);
        return shown;
    }

    /** Waits until the app started an activity of this type (drops the others). */
    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Plays the reward video the app asked for (ad stand-in) to its close. */
    public static void playVideo() {
        playToClose(Robolectric.buildActivity(VideoActivity.class, started(VideoActivity.class)).setup());
    }

    /** Every visible text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
