/*
 * A read-only record of one reward task whose fields are all strings named after their JSON keys.
 * Because type is a string, the CPA check compares it against the text "1".
 */
package com.tencent.lite.main.data;

/**
 * One reward task: type "1" is a CPA task.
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
