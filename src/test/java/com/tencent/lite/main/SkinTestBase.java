package com.tencent.lite.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.main.data.RewardTask;
import com.tencent.lite.main.fragment.SkinFragment;
import com.tencent.lite.pangolin.manager.RewardTaskManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Helpers of the skin page tests; each test leaves the server catalog as it found it. */
public abstract class SkinTestBase extends AppTestBase {
    private JsonObject saved;

    @Before
    public void saveCatalog() {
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

    public static MainActivity launchMain() {
        return launchMain(() -> { });
    }

    /** Splash to main screen (beforeMain runs once logged in), waits for its reward task fetch. */
    public static MainActivity launchMain(Runnable beforeMain) {
        RewardTask marker = new RewardTask();
        RewardTaskManager.getInstance().setRewardTaskP0(marker);
        MainActivity main = launch(beforeMain).get();
        waitFor(() -> RewardTaskManager.getInstance().getRewardTaskP0() != marker);
        return main;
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
