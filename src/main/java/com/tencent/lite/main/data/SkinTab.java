/*
 * A skin tab's id, name and hot flag, kept as strings; the id is what SkinPersenter.getSkins sends
 * as tab_id.
 */
package com.tencent.lite.main.data;

/**
 * One skin tab (skin/tabs).
 */
public class SkinTab {
    private String id;
    private String name;
    private String is_hot;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIs_hot() {
        return is_hot;
    }
}
