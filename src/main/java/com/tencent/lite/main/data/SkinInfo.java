/*
 * A read-only record of one skin entry: its texts, cover, identifiers, links and exchange, need
 * and progress values, all kept as strings under their JSON names. SkinsAdapter and
 * SkinRecomendView pass each entry to SkinView.updateProgress together with its position and the
 * list size.
 */
package com.tencent.lite.main.data;

/**
 * One skin item of a tab (skin/list).
 */
public class SkinInfo {
    private String type;
    private String title;
    private String description;
    private String exchange;
    private String need;
    private String progress;
    private String cover;
    private String item_id;
    private String down_url;
    private String jump_url;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExchange() {
        return exchange;
    }

    public String getNeed() {
        return need;
    }

    public String getProgress() {
        return progress;
    }

    public String getCover() {
        return cover;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getDown_url() {
        return down_url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
