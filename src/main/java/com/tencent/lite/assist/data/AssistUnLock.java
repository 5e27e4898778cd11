package com.tencent.lite.assist.data;

/**
 * Holds two string fields of an unlock result, each with a plain getter and setter; nothing shown
 * here reads or fills it.
 */
public class AssistUnLock {
    //点击广告
    public String click_ad;
    public String up;

    public String getClick_ad() {
        return click_ad;
    }

    public String getUp() {
        return up;
    }

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }

    public void setUp(String up) {
        this.up = up;
    }
}
