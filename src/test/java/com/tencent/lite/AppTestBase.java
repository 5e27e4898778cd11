package com.tencent.lite;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.pangle.activity.GenerateProxyActivity;
import com.google.gson.JsonObject;
import com.kwad.sdk.api.proxy.BaseProxyActivity;
import com.qq.e.ads.ADActivity;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.main.data.RewardTask;
import com.tencent.lite.main.fragment.SkinFragment;
import com.tencent.lite.pangolin.activity.VideoActivity;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.start.Splash;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import server.AppServer;

/**
 * Runs the app against the server stand-in at the app's base URL (started once per test JVM);
 * each test leaves the server catalog and the reward tasks as it found them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static AppServer server;
    private JsonObject saved;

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
        saved = server.catalog().deepCopy();
    }

    @After
    public void restoreCatalog() {
        saved.entrySet().forEach(e -> server.catalog().add(e.getKey(), e.getValue()));
        RewardTaskManager.getInstance().setRewardTaskP0(null);
        RewardTaskManager.getInstance().setRewardTaskP1(null);
    }

    public static JsonObject catalog(String key) {
        return server.catalog().getAsJsonObject(key);
    }

    /** Runs the main looper and its clock on until the condition holds (the app's background work too). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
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

    /** Splash (phone permission granted) to the main screen and its reward task fetch; beforeMain runs once logged in. */
    public static ActivityController<MainActivity> launch(Runnable beforeMain) {
        grant();
        RewardTask marker = new RewardTask();
        RewardTaskManager.getInstance().setRewardTaskP0(marker);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        waitFor(() -> Shadows.shadowOf(splash.get()).peekNextStartedActivity() != null);
        beforeMain.run();
        ActivityController<MainActivity> main = next(splash.get(), MainActivity.class);
        splash.pause().stop().destroy();
        waitFor(() -> RewardTaskManager.getInstance().getRewardTaskP0() != marker);
        return main;
    }

    public static MainActivity launchMain() {
        return launch(() -> { }).get();
    }

    /** The main pager's page of the given index. */
    public static SkinFragment page(MainActivity main, int index) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SkinFragment && ((SkinFragment) f).mIndex == index) {
                return (SkinFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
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

    /** Plays the video to its close in its ad screen (destroying both); the screen's texts. */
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

    /** The reward video screen the app asked for. */
    public static ActivityController<VideoActivity> video() {
        return Robolectric.buildActivity(VideoActivity.class, started(VideoActivity.class)).setup();
    }

    public static void playVideo() {
        playToClose(video());
    }

    /** A listener of that interface recording each call as its name and first argument, then running then. */
    @SuppressWarnings("unchecked")
    public static <T> T listener(Class<T> type, List<String> calls, BiConsumer<String, Object[]> then) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : " " + args[0]));
            if (then != null) {
                then.accept(method.getName(), args);
            }
            return null;
        });
    }

    public static String url(String file) {
        return "http://127.0.0.1:" + server.port() + "/download/" + file;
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

    private static View find(View view, String text) {
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Clicks the view showing this text, or the nearest one above it that takes clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Texts of the latest dialog, then presses the given button (if any). */
    public static List<String> dialog(String press) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<String> texts = texts(root);
        if (press != null) {
            click(root, press);
        }
        return texts;
    }
}
