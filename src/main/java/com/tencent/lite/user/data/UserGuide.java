/*
 * Guide data nested in UserInfo: a content text and an is_guide flag, both kept as strings.
 */
package com.tencent.lite.user.data;

/**
 * Guide shown before unlocking.
 */
public class UserGuide {
    private String content;
    private String is_guide;

    public String getContent() {
        return content;
    }

    public String getIs_guide() {
        return is_guide;
    }
}
