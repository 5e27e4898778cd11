/*
 * Keeps one process-wide set of params under the class lock: setParams replaces the whole set, and
 * getParams returns a copy, so callers cannot change the shared map.
 */
package d.a.a.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * The public params HttpCoreEngin adds to every request.
 */
public class PublicParams {
    private static final Map<String, String> sParams = new HashMap<>();

    /**
     * 设置公共参数
     */
    public static synchronized void setParams(Map<String, String> params) {
        sParams.clear();
        sParams.putAll(params);
    }

    public static synchronized Map<String, String> getParams() {
        return new HashMap<>(sParams);
    }
}
