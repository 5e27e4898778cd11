/*
 * Tests the skin page's preview unlock flow under Robolectric. setUser first edits the served
 * catalog. Each test then clicks a button and checks what follows: the dialogs, the activities
 * started, the toasts and the gold and video-count texts the page shows. The first test walks the
 * prompted chain end to end. The second covers a pending reward task and a refused video report.
 * The third covers the RewardActivity settlement screen's continue and close buttons.
 */
package com.tencent.lite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.R;
import com.tencent.lite.activity.RewardActivity;
import com.tencent.lite.activity.RewardTaskActivity;
import com.tencent.lite.main.data.RewardTask;
import com.tencent.lite.main.fragment.SkinFragment;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.user.manager.UserManager;
import com.tencent.lite.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class UnlockChainTest extends AppTestBase {

    /**
     * The two flags decide whether dialogs appear: the first test passes "1" and meets the guide
     * and tips dialogs, while the second passes "0" and sees none. The limit of 999 is what the
     * first test reads back as "/999" in the assets text.
     */
    private static void setUser(String isPrompting, String isGuide) {
        catalog("user").addProperty("is_prompting", isPrompting);
        // Gson parses this leniently, so single quotes and unquoted keys are accepted; content "G"
        // is the text the guide dialog must show.
        catalog("user").add("guide", JsonParser.parseString("{content:'G',is_guide:'" + isGuide + "'}"));
        catalog("reward_tasks").getAsJsonObject("index").addProperty("show_after", "999");
        catalog("app_config").addProperty("daily_video_limit", "999");
    }

    /** Unlock chain: preview -> guide -> tips -> video -> settlement (header) -> RewardActivity with the gold. */
    @Test
    public void previewRunsGuideTipsVideoAndSettlement() {
        setUser("1", "1");
        SkinFragment page = page(launchMain(), 0);
        // The test waits for the page to fill mFragments before clicking, so the click meets a
        // ready page.
        waitFor(() -> page.mFragments != null);
        // Baselines are read before the click, so the later checks are relative: with 500 coins
        // and 3 videos the page must end at 600 and "今日视频 4/999".
        int coin = Utils.parseInt(UserManager.getInstance().getTotal_coin());
        int videos = Utils.parseInt(UserManager.getInstance().getToday_video_num());
        page.getView().findViewById(R.id.bt_preview).performClick();
        assertEquals(Arrays.asList("×", "G", "我知道了"), dialog("我知道了"));
        // Pressing the guide's button leads straight to the tips dialog, whose button starts the
        // video.
        assertEquals(Arrays.asList("×", "观看一个视频即可解锁", "立即观看"), dialog("立即观看"));
        playVideo();
        // The settlement screen gets the reward as a string extra; the same 100 is added to the
        // coin text below.
        assertEquals("100", started(RewardActivity.class).getStringExtra("gold"));
        assertEquals(String.valueOf(coin + 100), texts(page.getView().findViewById(R.id.tv_gold)).get(0));
        assertEquals("今日视频 " + (videos + 1) + "/999", texts(page.getView().findViewById(R.id.tv_assets)).get(0));
    }

    /** Unlock chain rules: no dialogs; a task P0 replaces the video; a refused report shows its message. */
    @Test
    public void chainTakesTaskP0OrShowsReportError() {
        // With both flags "0" the preview opens no dialog at all.
        setUser("0", "0");
        SkinFragment page = page(launchMain(), 0);
        // A pending P0 task (type 0, step 1) makes the click start RewardTaskActivity for the
        // "index" position instead of a video.
        RewardTaskManager.getInstance().setRewardTaskP0(new Gson().fromJson("{type:'0',step:'1'}", RewardTask.class));
        page.getView().findViewById(R.id.bt_preview).performClick();
        assertEquals("index", started(RewardTaskActivity.class).getStringExtra("position"));
        assertNull(ShadowDialog.getLatestDialog());

        // Once the task is cleared, the click plays a video again; a daily limit of 0 makes the
        // report after it fail, and the toast carries the limit in parentheses.
        RewardTaskManager.getInstance().setRewardTaskP0(null);
        catalog("app_config").addProperty("daily_video_limit", "0");
        page.getView().findViewById(R.id.bt_preview).performClick();
        playVideo();
        waitFor(() -> "今日视频次数已达上限(0)".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Drains every activity the page started; a refused report must not lead to a settlement
        // screen.
        for (Intent i; (i = Shadows.shadowOf(page.getActivity()).getNextStartedActivity()) != null; ) {
            assertNotEquals(RewardActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** Settlement screen: title with the gold, texts of the config, continue runs the chain again, close. */
    @Test
    public void settlementScreenContinuesAndCloses() {
        setUser("1", "1");
        launchMain();
        // The settlement screen is built directly with gold "100", so its title reads 恭喜获得100金币
        // and the card shows the express ad of the configured slot.
        RewardActivity reward = Robolectric.buildActivity(RewardActivity.class, new Intent().putExtra("gold", "100")).setup().get();
        assertEquals(Arrays.asList("恭喜获得100金币", "Pangle express ad 945000001", "继续领取", "看视频可继续获得金币"),
                texts(reward.getWindow().getDecorView()));
        // Unlike the preview, continue skips the guide and goes straight to the tips dialog; the
        // settlement screen is already finishing before the video plays.
        reward.findViewById(R.id.tv_btn).performClick();
        assertEquals(Arrays.asList("×", "观看一个视频即可解锁", "立即观看"), dialog("立即观看"));
        assertTrue(reward.isFinishing());
        playVideo();
        // The second settlement screen is built from the Intent the chain itself started, so its
        // close button is tested on a screen the flow produced.
        RewardActivity again = Robolectric.buildActivity(RewardActivity.class, started(RewardActivity.class)).setup().get();
        again.findViewById(R.id.iv_close).performClick();
        assertTrue(again.isFinishing());
    }
}
