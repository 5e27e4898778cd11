/*
 * Sends a copy of the given params, plus the OAID when DeviceUtils holds one, as a POST to the
 * params-report URL through HttpCoreEngin's Rx call. The reply is ignored and a failure is only
 * logged, so callers get no result.
 */
package d.a.a.a.a;

import com.google.gson.reflect.TypeToken;
import com.tencent.lite.net.Api;
import com.tencent.lite.net.HttpCoreEngin;
import com.tencent.lite.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import lib.android.net.data.ResultInfo;
import rx.functions.Action1;

/**
 * Reports the device params with the OAID (device/params).
 */
public class ParamsReporter {

    public static void report(Map<String, String> params) {
        // Copied so that adding the oaid key leaves the caller's map unchanged; a null params map
        // throws here.
        Map<String, String> map = new HashMap<>(params);
        String oaid = DeviceUtils.getInstance().getOaid();
        // If setOaid has not run, the key is left out rather than sent with a null value.
        if (oaid != null) {
            map.put("oaid", oaid);
        }
        HttpCoreEngin.get().rxpost(Api.getInstance().URL_PARAMS_REPORT(), new TypeToken<ResultInfo<Object>>() {
        }.getType(), map, false, false, false).subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                d.a.a.b.Logger.log("ParamsReporter", "report failed: " + throwable.getMessage());
            }
        });
    }
}
