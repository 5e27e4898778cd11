package com.tencent.lite.pangolin.data;

/**
 * App shown in the window tip: name and icon url.
 */
public class WindowAppInfo {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
