/*
 * Exercises the CPA task, the reward task and install tracking against the test server. Tasks are
 * built from the server catalog with a chosen step count, handed to RewardTaskManager and shown.
 * The tests then leave and return to activities with away, install packages through the shadow
 * package manager with install, and read labels with text. Report checks take a mark from the
 * server's report count first, so uvs only sees the uv codes sent during that test. A separate
 * test checks the GDT download-folder scan against a snapshot taken at the click.
 */
package com.tencent.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.lite.activity.CpaTaskActivity;
import com.tencent.lite.activity.MainActivity;
import com.tencent.lite.activity.RewardTaskActivity;
import com.tencent.lite.activity.RewardTaskStatusActivity;
import com.tencent.lite.constant.AdConstance;
import com.tencent.lite.main.data.RewardTask;
import com.tencent.lite.manager.DownloadManager;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.pangolin.manager.RewardTaskManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

/** The CPA task, the reward task and install tracking. */
public class TaskTest extends AppTestBase {
    /**
     * Robolectric's application, used for installs, broadcasts and the queue of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The user leaves the activity, meanwhile does something, and comes back after the seconds. */
    private static void away(ActivityController<?> activity, Runnable meanwhile, int seconds) {
        // Pause and stop mimic leaving. The meanwhile work runs while the activity is in the
        // background and idle lets the seconds pass. Restart and resume then bring it back, so its
        // return logic sees the elapsed time.
        activity.pause().stop();
        meanwhile.run();
        idle(seconds);
        activity.restart().resume();
    }

    /** A launchable app of that package is installed and the system announces it. */
    private void install(String pkg) {
        // The package gets an entry, a launcher activity named pkg + .Main and a MAIN/LAUNCHER
        // filter, so a launch intent for the package can resolve. The PACKAGE_ADDED broadcast with
        // a package: uri then reaches the app's receivers, and idle(0) delivers it.
        ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        idle(0);
    }

    /**
     * Keeps only uv-type reports at or after index from, in send order, reduced to their codes;
     * from is a report count taken earlier, so older reports are skipped.
     */
    private static List<String> uvs(int from) {
        return server.reports().stream().skip(from).filter(r -> "uv".equals(r.get("type")))
                .map(r -> r.get("code")).collect(Collectors.toList());
    }

    private static String text(ActivityController<?> activity, int id) {
        return ((TextView) activity.get().findViewById(id)).getText().toString();
    }

    private RewardTask servedTask(String slot, String step) {
        // deepCopy leaves the shared catalog entry untouched when the step is set, so every call
        // starts from the served task. The step is the number of steps shown, e.g. 2 gives the
        // 2-step label below.
        JsonObject task = catalog("reward_tasks").getAsJsonObject(slot).deepCopy();
        task.addProperty("step", step);
        return new Gson().fromJson(task, RewardTask.class);
    }

    @Test
    public void cpaTaskDownloadsInstallsOpensTheAppFor15sAndReports() {
        ActivityController<MainActivity> main = launch(() -> { });
        // Reports sent during launch fall before this mark and are not counted by uvs.
        int mark = server.reports().size();
        RewardTaskManager.getInstance().setRewardTaskP1(servedTask("p1", "2"));
        RewardTaskManager.getInstance().tryShowTask(1);
        ActivityController<CpaTaskActivity> cpa = next(main.get(), CpaTaskActivity.class);
        // Main is stopped so the CPA page is the one in front while it is left and resumed below.
        main.pause().stop();
        assertEquals("去完成", text(cpa, R.id.status_1));
        assertTrue(text(cpa, R.id.btn_permission).contains("2步"));

        cpa.get().findViewById(R.id.status_1).performClick();
        // The click starts the download, and the installer intent only appears once the download
        // is done, so the test waits for it. The intent then carries the apk mime type and a uri
        // ending in cpatask.apk, and the step reads 100%.
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString().endsWith("/cpatask.apk"));
        assertEquals("100%", text(cpa, R.id.status_1));

        // Installing the package while away completes step 1 and lowers the remaining count from 2
        // to 1.
        away(cpa, () -> install("com.demo.cpatask"), 3);
        assertEquals("已完成", text(cpa, R.id.status_1));
        assertTrue(text(cpa, R.id.btn_permission).contains("1步"));
        // Step 2 launches the installed app by its package.
        cpa.get().findViewById(R.id.status_2).performClick();
        assertEquals("com.demo.cpatask", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Ten seconds away is too short: step 2 stays open, the count stays at 1 and the page
        // stays.
        away(cpa, () -> { }, 10);
        assertTrue(text(cpa, R.id.btn_permission).contains("1步"));
        assertFalse(cpa.get().isFinishing());

        // Sixteen seconds away completes it: the page finishes itself, step 2 is done and report
        // 18 follows.
        away(cpa, () -> { }, 16);
        waitFor(() -> cpa.get().isFinishing());
        assertEquals("已完成", text(cpa, R.id.status_2));
        waitFor(() -> uvs(mark).contains("18"));
        // Codes 14 to 17 are also sent during the flow, while 11 is not.
        assertTrue(uvs(mark).containsAll(List.of("14", "15", "16", "17")) && !uvs(mark).contains("11"));
    }

    @Test
    public void rewardTaskThreeStepsThenResult101ClearsP0() {
        ActivityController<MainActivity> main = launch(() -> { });
        AdPostManager.getInstance().resetRewardConfig();
        int mark = server.reports().size();
        RewardTaskManager.getInstance().resetStatus(); // no install recorded by an earlier test
        RewardTaskManager.getInstance().setRewardTaskP0(servedTask("index", "1"));
        RewardTaskManager.getInstance().tryShowTask(0);
        ActivityController<RewardTaskActivity> task = next(main.get(), RewardTaskActivity.class);
        // Preview plays a video; then the task page starts the status page for a result, and its
        // request intent is kept to pass the result back later.
        task.get().findViewById(R.id.btn_perview).performClick();
        playVideo();
        Intent statusIntent = Shadows.shadowOf(task.get()).peekNextStartedActivityForResult().intent;
        ActivityController<RewardTaskStatusActivity> status = next(task.get(), RewardTaskStatusActivity.class);
        main.pause().stop();
        task.pause().stop();
        assertEquals("5", statusIntent.getStringExtra("adSource"));
        assertEquals("已完成", text(status, R.id.status_1));
        assertEquals("去完成", text(status, R.id.status_2));

        // Installing the game during a 2 s absence lets step 2 be tapped to done, which launches
        // the game and opens step 3.
        away(status, () -> install("com.demo.game"), 2);
        status.get().findViewById(R.id.status_2).performClick();
        assertEquals("已完成", text(status, R.id.status_2));
        assertEquals("去完成", text(status, R.id.status_3));
        assertEquals("com.demo.game", Shadows.shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Sixteen seconds away completes step 3.
        away(status, () -> { }, 16);
        assertEquals("已完成", text(status, R.id.status_3));
        status.get().findViewById(R.id.btn_back).performClick();
        assertTrue(status.get().isFinishing());
        // The status page's result code and data are handed to the task page by hand with the
        // saved request intent. Result 101 must clear P0 and finish the task page.
        Shadows.shadowOf(task.get()).receiveResult(statusIntent, Shadows.shadowOf(status.get()).getResultCode(),
                Shadows.shadowOf(status.get()).getResultIntent());
        assertEquals(101, Shadows.shadowOf(status.get()).getResultCode());
        assertNull(RewardTaskManager.getInstance().getRewardTaskP0());
        assertTrue(task.get().isFinishing());
        // Code 13 is awaited, then 7, 8, 11 and 12 must be among the codes sent by this flow.
        waitFor(() -> uvs(mark).contains("13"));
        assertTrue(uvs(mark).containsAll(List.of("7", "8", "11", "12")));
    }

    @Test
    public void aOneStepTaskWithTheAppInstalledReportsOnce() throws InterruptedException {
        ActivityController<MainActivity> main = launch(() -> { });
        // Installed before the task shows, so its single step is already met and the page finishes
        // on its own.
        install("com.demo.cpatask");
        int mark = server.reports().size();
        RewardTaskManager.getInstance().setRewardTaskP1(servedTask("p1", "1"));
        RewardTaskManager.getInstance().tryShowTask(1);
        ActivityController<CpaTaskActivity> cpa = next(main.get(), CpaTaskActivity.class);
        waitFor(() -> cpa.get().isFinishing() && uvs(mark).contains("18"));
        // The pause lets any second 18 arrive, so the check that there is exactly one means
        // something.
        Thread.sleep(300); // reports still on their way
        assertEquals(1, uvs(mark).stream().filter("18"::equals).count());
    }

    /** The GDT download check: a file new since the click, else none (also when the folder was empty). */
    @Test
    public void downloadCheckFindsOnlyAFileNewSinceTheClick() throws IOException {
        // Clears the GDT folder and snapshots it empty, then adds an apk and expects
        // checkDownLoadFiles to return it. After a new snapshot that includes the apk, nothing is
        // new and null comes back.
        RewardTaskManager tasks = RewardTaskManager.getInstance();
        File dir = new File(RewardTaskManager.GDT_DOWNFILE_PATH1);
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        tasks.setGDTDownFiles(tasks.listFileSortByModifyTime(dir.getPath(), AdConstance.AD_SOURCE_TX));
        File apk = new File(dir, "game.apk");
        apk.createNewFile();
        assertEquals(apk, tasks.checkDownLoadFiles("3"));
        tasks.setGDTDownFiles(tasks.listFileSortByModifyTime(dir.getPath(), AdConstance.AD_SOURCE_TX));
        assertNull(tasks.checkDownLoadFiles("3"));
    }

    @Test
    public void installBroadcastRecordsThePackageResetsTheBackTimeAndReports() {
        ActivityController<MainActivity> main = launch(() -> { });
        // The current package differs from the one announced below. That install must still record
        // its name, zero the back time and report 11, but not 16.
        DownloadManager.getInstance().setCurrentPackage("com.demo.cpatask");
        away(main, () -> { }, 20);
        // at least: each frame the host draws meanwhile moves its clock on by 15 ms
        assertTrue(AppGame.getInstance().getBackTimeMillis() >= 20000);
        int mark = server.reports().size();
        // Only the broadcast is sent, with no package entry in the package manager.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.other")));
        idle(0);
        assertEquals("com.demo.other", RewardTaskManager.getInstance().getAddInstallAppName());
        assertEquals(0, AppGame.getInstance().getBackTimeMillis());
        waitFor(() -> uvs(mark).contains("11"));
        assertFalse(uvs(mark).contains("16"));
    }
}
