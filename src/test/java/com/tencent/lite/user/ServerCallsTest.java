package com.tencent.lite.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.lite.AppGame;
import com.tencent.lite.AppTestBase;
import com.tencent.lite.net.NetUtils;
import com.tencent.lite.pangolin.manager.RewardTaskManager;
import com.tencent.lite.user.contract.ApiCallBack;
import com.tencent.lite.user.manager.UserManager;
import com.tencent.lite.user.persenter.ApiPersenter;
import com.tencent.lite.utils.DeviceUtils;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import d.a.a.a.a.PublicParams;

/** Server calls: ApiPersenter / UserPersenter calls, NetUtils public params with the OAID report, AdLogger. */
public class ServerCallsTest extends AppTestBase {

    /** Runs one call and waits for its answer: the data, or "code msg" of an error. */
    private static Object call(Consumer<ApiCallBack> request) {
        Object[] answer = new Object[1];
        request.accept(new ApiCallBack() {
            @Override
            public void onApiSuccess(Object data) {
                answer[0] = data == null ? "null" : data;
            }

            @Override
            public void onApiError(int code, String msg) {
                answer[0] = code + " " + msg;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void userCallsStoreTheServersAnswers() {
        // a device of its own: a new user with no coins, videos or tasks on the server
        Map<String, String> params = NetUtils.getInstance().getPublicParams();
        params.put("device_id", UUID.randomUUID().toString());
        PublicParams.setParams(params);
        ApiPersenter api = ApiPersenter.getInstance();
        UserManager user = UserManager.getInstance();
        // no config in memory or on disk until one is fetched
        ApiPersenter.mAppConfig = null;
        new File(AppGame.getInstance().getFilesDir(), "app_config.json").delete();
        assertFalse(api.hasConfig());
        call(api::getAppConfig);
        assertTrue(api.hasConfig());

        call(api::autoLogin);
        assertNotNull(user.getUserToken());
        assertEquals("0", user.getTotal_coin());

        call(cb -> api.getRewardConfig("index", "2", cb));
        assertEquals("0", RewardTaskManager.getInstance().getRewardTaskP0().getType());
        assertNull(RewardTaskManager.getInstance().getRewardTaskP1());
        assertEquals("2", RewardTaskManager.getInstance().getRewardTaskP2().getType());

        List<String> changes = new ArrayList<>();
        AppGame.getInstance().addObserver(changes::add);
        server.fail("reward/report_skin", true);
        Object answer = call(cb -> api.reportRewardSkin(null, "0", cb));
        server.fail("reward/report_skin", false);
        assertEquals("3 HTTP 503", answer);
        assertTrue(changes.isEmpty());
    }

    @Test
    public void oaidReportReachesTheServerWithThePublicParams() {
        // the app asks for the OAID as it starts; the answer (due on the main looper) is
        // reported with the public params
        idle(0);
        waitFor(() -> oaidReport() != null);
        Map<String, String> report = oaidReport();
        assertEquals(DeviceUtils.getInstance().getImei(), report.get("device_id"));
        assertEquals("yx10", report.get("site_id"));
        assertNotNull(report.get("sys_version"));
        assertNotNull(report.get("app_name"));
    }

    private static Map<String, String> oaidReport() {
        return server.reports().stream().filter(r -> "device/params".equals(r.get("path"))
                && r.get("oaid") != null && r.get("oaid").equals(DeviceUtils.getInstance().getOaid())).findFirst().orElse(null);
    }
}
