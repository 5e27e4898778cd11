package com.tencent.lite.assist.data;

/**
 * Holds one assist record as public string fields, each with a plain getter and setter, built from
 * the detail response and passed to showDetail. Every field stays a string, including score,
 * down_rate and is_unlock, so callers must parse them. Nothing here validates or sets defaults, so
 * a field missing from the response stays null.
 */
public class AssistDetail {
    public String assist_id;
    //描述
    public String description;
    //下载地址
    public String down_path;
    public String down_rate;
    //图标
    public String icon;
    //是否解锁
    public String is_unlock;
    //包名
    public String package_name;
    //评分
    public String score;
    //子标题
    public String sub_title;
    //标题
    public String title;

    public String getAssist_id() {
        return assist_id;
    }

    public String getDescription() {
        return description;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getDown_rate() {
        return down_rate;
    }

    public String getIcon() {
        return icon;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getScore() {
        return score;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setAssist_id(String assist_id) {
        this.assist_id = assist_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public void setDown_rate(String down_rate) {
        this.down_rate = down_rate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
