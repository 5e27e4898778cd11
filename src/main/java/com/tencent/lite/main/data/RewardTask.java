package com.tencent.lite.main.data;

/**
 * One reward task: type ("1" CPA, "0"/"2" video task), btn_close ("1" visible), the app and its steps.
 */
public class RewardTask {
    private String type;
    private String btn_close;
    private String package_name;
    private String down_path;
    private String step;

    public String getType() {
        return type;
    }

    public String getBtn_close() {
        return btn_close;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getStep() {
        return step;
    }
}
