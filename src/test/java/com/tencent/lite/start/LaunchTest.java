/*
 * Launches start.Splash under Robolectric and checks where it leads. With permission granted, it
 * shows the splash ad and then MainActivity. After a denied or interrupted permission request, it
 * still goes to MainActivity. With is_majia set to "1", it goes to FullGameActivity. When config
 * or login requests fail, it shows retry dialogs. Splash ad shows are counted from the server's
 * reports against a baseline taken before launch.
 */
package com.tencent.lite.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.R;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.game.activity.FullGameActivity;
import com.tencent.lite.user.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Launch (start.Splash): splash ad, permission, majia config and the retry dialogs. */
public class LaunchTest extends AppTestBase {

    /**
     * Only reports with ad_type "3", the splash type, are counted, split by ad source.
     */
    private long shows(String source) {
        return server.reports().stream().filter(r -> "show_success".equals(r.get("type"))
                && source.equals(r.get("source")) && "3".equals(r.get("ad_type"))).count();
    }

    @Test
    public void grantedLaunchShowsTheConfiguredSplashAdThenMain() {
        long before = shows("1");
        grant();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        FrameLayout container = splash.findViewById(R.id.ad_container);
        // While the splash ad is in its container nothing has been started; MainActivity comes
        // after it.
        waitFor(() -> container.getChildCount() > 0);
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        started(MainActivity.class);
        assertTrue(splash.isFinishing());
        // Exactly one more splash show must come from source "1".
        assertEquals(before + 1, shows("1"));
        assertNotNull(UserManager.getInstance().getUserToken());
    }

    @Test
    public void deniedPermissionStillLaunches() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // denied, then a request that was interrupted (no results)
        for (int[] results : new int[][]{{PackageManager.PERMISSION_DENIED}, {}}) {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
            // Splash asks for the permission through the system request intent; the test answers
            // it directly with request code 100.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Shadows.shadowOf(splash).getNextStartedActivity().getAction());
            splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE}, results);
            started(MainActivity.class);
        }
    }

    /** is_majia "1" goes to the game; the splash comes from the source listed first (here TX). */
    @Test
    public void majiaConfigOpensTheGame() {
        JsonArray splashes = catalog("app_config").getAsJsonObject("ad_code_config").getAsJsonArray("splash");
        long before = shows("3");
        catalog("app_config").addProperty("is_majia", "1");
        // Moving entry 0 to the end puts the second entry first; the show counted is then from
        // source "3".
        splashes.add(splashes.remove(0));
        grant();
        Robolectric.buildActivity(Splash.class).setup();
        started(FullGameActivity.class);
        assertEquals(before + 1, shows("3"));
    }

    @Test
    public void failedConfigAndLoginShowRetryDialogs() {
        grant();
        // Both paths fail from the start. The finally block clears the failures so later tests get
        // answers.
        server.fail("app/config", true);
        server.fail("user/auto_login", true);
        try {
            Robolectric.buildActivity(Splash.class).setup();
            // The config dialog must come first; login only fails once the config has been
            // fetched.
            retry("初始化失败", "app/config");
            retry("登录失败", "user/auto_login");
            started(MainActivity.class);
        } finally {
            server.fail("app/config", false);
            server.fail("user/auto_login", false);
        }
    }

    /** The dialog of the failed path shows its title; once the path answers, retry closes it. */
    private static void retry(String title, String path) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The path is answered again before retry is pressed, so the retried request succeeds.
        server.fail(path, false);
        assertTrue(dialog("重试").contains(title));
        // Running the main looper delivers the answer, which must close the dialog.
        idle(0);
        assertFalse(dialog.isShowing());
    }
}
