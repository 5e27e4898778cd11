package com.tencent.lite.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
        waitFor(() -> container.getChildCount() > 0);
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
        assertEquals(before + 1, shows("1"));
        assertNotNull(UserManager.getInstance().getUserToken());
    }

    @Test
    public void deniedPermissionStillLaunches() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent ask = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    /** is_majia "1" goes to the game; the splash comes from the source listed first (here TX). */
    @Test
    public void majiaConfigOpensTheGame() {
        JsonObject config = server.catalog().getAsJsonObject("app_config");
        JsonArray splashes = config.getAsJsonObject("ad_code_config").getAsJsonArray("splash");
        long before = shows("3");
        config.addProperty("is_majia", "1");
        splashes.add(splashes.remove(0));
        try {
            grant();
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(FullGameActivity.class.getName(), started(splash));
            assertEquals(before + 1, shows("3"));
        } finally {
            config.addProperty("is_majia", "0");
            splashes.add(splashes.remove(0));
        }
    }

    private static AlertDialog dialog(String title) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(title));
        return dialog;
    }

    @Test
    public void failedConfigAndLoginShowRetryDialogs() {
        grant();
        server.fail("app/config", true);
        server.fail("user/auto_login", true);
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            AlertDialog config = dialog("初始化失败");
            server.fail("app/config", false);
            config.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            assertFalse(config.isShowing());
            AlertDialog login = dialog("登录失败");
            server.fail("user/auto_login", false);
            login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            assertFalse(login.isShowing());
            waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), started(splash));
        } finally {
            server.fail("app/config", false);
            server.fail("user/auto_login", false);
        }
    }

    private static String started(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }
}
