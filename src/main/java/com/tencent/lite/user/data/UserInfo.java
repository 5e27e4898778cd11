/*
 * Carries the user record, with every scalar kept as a string and a nested UserGuide. There are
 * only getters, so a JSON deserializer fills the fields by name. Counts such as total_coin and
 * today_video_num need parsing before arithmetic; for example, Utils.parseInt("12.0") gives 12.
 */
package com.tencent.lite.user.data;

/**
 * User data from user/auto_login, user/data and reward/report.
 */
public class UserInfo {
    private String userid;
    private String nickname;
    private String avatar;
    private String token;
    private String config_num;
    private String look_num;
    private String vip;
    private String total_coin;
    private String today_video_num;
    private String is_prompting;
    /**
     * Null when the reply has no guide object.
     */
    private UserGuide guide;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public String getConfig_num() {
        return config_num;
    }

    public String getLook_num() {
        return look_num;
    }

    public String getVip() {
        return vip;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public String getToday_video_num() {
        return today_video_num;
    }

    public String getIs_prompting() {
        return is_prompting;
    }

    public UserGuide getGuide() {
        return guide;
    }
}
