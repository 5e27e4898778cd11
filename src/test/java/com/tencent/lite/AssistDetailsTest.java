/*
 * Drives the assist detail page under Robolectric. One test launches the page with an intent
 * carrying an id, title, apk url and cover, then turns on three switches by tapping the permission
 * button and playing a video each time. It checks that a download tap opens the apk url in an H5
 * page only after a delay, only once, and not at all if the page is destroyed before the delay
 * ends. The other test attaches an anonymous view to the presenter and checks that a known id
 * reaches showDetail and an unknown id reaches showError.
 */
package com.tencent.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.lite.activity.H5Activity;
import com.tencent.lite.assist.contract.AssistDetailContract;
import com.tencent.lite.assist.data.AssistDetail;
import com.tencent.lite.assist.persenter.AssistDetailsPersenter;
import com.tencent.lite.assist.view.AssistDetails;
import com.tencent.lite.pangolin.manager.AdPostManager;
import com.tencent.lite.utils.ScreenUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The assist detail page and its server call. */
public class AssistDetailsTest extends AppTestBase {

    @Test
    public void threeVideosTurnOnTheSwitchesThenTheDownloadOpensTheUrl() throws InterruptedException {
        // no pending reward tasks P0 / P2 (they would replace the video / the download)
        catalog("reward_tasks").getAsJsonObject("index").addProperty("show_after", "999");
        catalog("reward_tasks").getAsJsonObject("p2").addProperty("show_after", "999");
        launchMain();
        AdPostManager.getInstance().resetRewardConfig();
        String url = url("assist3101.apk");
        Intent intent = new Intent().putExtra("id", "3101").putExtra("title", "游戏助手").putExtra("url", url)
                .putExtra("cover", url("cover3101.png"));
        // setup() runs create, start and resume, so the switches and the floating pointer exist
        // before the loop reads their positions.
        ActivityController<AssistDetails> page = Robolectric.buildActivity(AssistDetails.class, intent).setup();
        AssistDetails assist = page.get();
        TextView permission = assist.findViewById(R.id.btn_permission);
        View decor = assist.getWindow().getDecorView();
        int[] ids = {R.id.status_assist_za, R.id.status_assist_xf, R.id.status_assist_fh};
        // Each pass checks the pointer over switch i and that download is still inert, then taps
        // permission and plays a video, so the label counts 1/3, 2/3 and 3/3 over the three
        // passes.
        for (int i = 0; i < 3; i++) {
            // the pointer sits on the first switch still off
            int[] at = new int[2];
            assist.findViewById(ids[i]).getLocationInWindow(at);
            // The pointer's x must be the switch's left edge in the window plus 12 dp, within half
            // a pixel to absorb rounding; e.g. a switch at 100 px with 12 dp = 36 px at density 3
            // puts the pointer at 136.
            assertEquals(at[0] + ScreenUtils.getInstance().dpToPxInt(12), decor.findViewById(R.id.window_assist).getX(), 0.5f);
            // a download click before all three are on does nothing
            assist.findViewById(R.id.btn_download).performClick();
            // peek leaves the queue intact, so an activity started here would also show up later
            // in h5Urls.
            assertNull(Shadows.shadowOf(assist).peekNextStartedActivity());
            permission.performClick();
            playVideo();
            assertEquals("开启权限（" + (i + 1) + "/3）", permission.getText().toString());
        }
        assertTrue(assist.assist_za && assist.assist_xf && assist.assist_fh);
        assertNull(decor.findViewById(R.id.window_assist));
        assertEquals(View.VISIBLE, assist.findViewById(R.id.ic_handel).getVisibility());

        // a second tap while it counts starts no second count
        assist.findViewById(R.id.btn_download).performClick();
        // Two taps in a row, yet the single-element list below must hold the url once.
        assist.findViewById(R.id.btn_download).performClick();
        // The real 4 s sleep covers the countdown before queued main-thread work is run by
        // idle(0).
        Thread.sleep(4000);
        idle(0);
        assertEquals(List.of(url), h5Urls());
        assertEquals(List.of("权限完成开启，下载游戏"), texts(assist.findViewById(R.id.btn_download)));
        // The download also sends a report whose code is 6 to the test server.
        assertTrue(server.reports().stream().anyMatch(r -> "6".equals(r.get("code"))));

        // the page left before the count ends opens nothing
        assist.findViewById(R.id.btn_download).performClick();
        // Destroying the page right after the tap must cancel the pending open: after the same
        // wait, no H5 intent has been started.
        page.pause().stop().destroy();
        Thread.sleep(4000);
        idle(0);
        assertEquals(List.of(), h5Urls());
    }

    /** The urls of the H5 pages started since the last call. */
    private static List<String> h5Urls() {
        List<String> urls = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue and
        // each call only sees newer starts; intents for other activities are dropped.
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(H5Activity.class.getName())) {
                urls.add(i.getStringExtra("url"));
            }
        }
        return urls;
    }

    @Test
    public void getAssistDetailShowsTheAssistOrTheServerError() {
        launchMain();
        List<Object> shown = new ArrayList<>();
        AssistDetailsPersenter persenter = new AssistDetailsPersenter();
        // Records each detail or error into shown in arrival order so waitFor can count the
        // callbacks; loading is ignored.
        persenter.attachView(new AssistDetailContract.Model() {
            public void showDetail(AssistDetail detail) {
                shown.add(detail);
            }

            public void showLoading() {
            }

            public void showError(int code, String msg) {
                shown.add(code + " " + msg);
            }
        });
        persenter.getAssistDetail("3102");
        // The request is asynchronous; waiting on the list size keeps the two answers in order, so
        // index 1 holds the second.
        waitFor(() -> shown.size() == 1);
        assertEquals("瞄准助手", ((AssistDetail) shown.get(0)).title);
        assertEquals("com.demo.assist3102", ((AssistDetail) shown.get(0)).package_name);
        // unknown id: the server's 3007 reaches the view as code 2 with its message
        persenter.getAssistDetail("999");
        waitFor(() -> shown.size() == 2);
        // showError above joins the code and the message with one space.
        assertEquals("2 助手不存在: 999", shown.get(1));
    }
}
