/*
 * Holds the signed-in user's profile, token, assist counters, coin total and guide settings in one
 * lazily created process-wide instance, with public fields that any caller can also read or write
 * directly. Only the setters for user id, token, nickname and avatar also write the value to
 * ShardPreferences; init reads those four keys back after a restart. updateUserInfo merges a
 * server UserInfo into this state field by field, and the guide getters derive display text and a
 * show flag from the stored UserGuide.
 */
package com.tencent.lite.user.manager;

import android.text.TextUtils;

import com.tencent.lite.user.data.UserGuide;
import com.tencent.lite.user.data.UserInfo;
import com.tencent.lite.utils.ShardPreferences;

/**
 * 用户信息类
 */

public final class UserManager {
    public static final String TAG = "UserManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction is visible.
     */
    public static volatile UserManager mInstance;
    /**
     * userid, userToken, nickname and avatar survive a restart through their setters and init;
     * every field from assist_config_num down stays null after a restart until updateUserInfo or a
     * setter fills it.
     */
    public String userid;

    public String userToken;
    public String nickname;
    public String avatar;
    public String assist_config_num;

    public String assist_num;
    public String is_assist_vip;
    public String total_coin;
    public String today_video_num;
    public String is_prompting;

    public UserGuide mGuide;

    /**
     * Locking only happens while mInstance is still null; the second null check inside the lock
     * stops two racing threads from each creating an instance.
     */
    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAssist_config_num() {
        return assist_config_num;
    }

    public String getAssist_num() {
        return assist_num;
    }

    public String getIs_assist_vip() {
        return is_assist_vip;
    }

    public String getTotal_coin() {
        // Empty or null is rewritten to "0" and kept in the field, so a null total_coin reads back
        // as "0" on this and every later call.
        if (TextUtils.isEmpty(total_coin)) {
            total_coin = "0";
        }
        return total_coin;
    }

    public String getToday_video_num() {
        return today_video_num;
    }

    public String getIs_prompting() {
        return is_prompting;
    }

    public void setIs_prompting(String is_prompting) {
        this.is_prompting = is_prompting;
    }

    public UserGuide getGuide() {
        return mGuide;
    }

    public void setGuide(UserGuide guide) {
        this.mGuide = guide;
    }

    /**
     * Server guide text wins when present; otherwise the fixed default is returned, which carries
     * an HTML font tag, so callers must render it as HTML.
     */
    public String getGuideTips() {
        UserGuide bean = getGuide();
        if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
            return bean.getContent();
        }
        return "注：试玩结束<font color=\'#F67D26\'>可根据金币余额免费兑换皮肤道具礼包</font>";

    }

    public boolean isShowGuide() {
        UserGuide bean = getGuide();
        // Only the exact string "1" turns the guide on; a null guide, an empty value or any other
        // value such as "true" gives false.
        return bean != null && !TextUtils.isEmpty(bean.getIs_guide()) && "1".equals(bean.getIs_guide());
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    public void setToday_video_num(String today_video_num) {
        this.today_video_num = today_video_num;
    }


    public void setAssist_config_num(String assist_config_num) {
        this.assist_config_num = assist_config_num;
    }

    public void setAssist_num(String assist_num) {
        this.assist_num = assist_num;
    }

    public void setIs_assist_vip(String is_assist_vip) {
        this.is_assist_vip = is_assist_vip;
    }

    /**
     * Each of these four setters stores the value in memory and in ShardPreferences under a fixed
     * key that init reads back.
     */
    public void setUserid(String userid) {
        this.userid = userid;
        ShardPreferences.getInstance().putString("uid", userid);
    }

    public void setUserToken(String token) {
        this.userToken = token;
        ShardPreferences.getInstance().putString("token", token);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        ShardPreferences.getInstance().putString("nickname", nickname);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        ShardPreferences.getInstance().putString("avatar", avatar);
    }

    /**
     * Exact match: "1" gives true, while null, "0" or " 1" give false.
     */
    public boolean isAssistVip() {
        return "1".equals(is_assist_vip);
    }

    /**
     * A null bean does nothing. Each field is overwritten only when the bean's value is non-empty,
     * so blank server values keep what is already stored. For example, a bean with userid "" and
     * token "abc" updates and persists only the token.
     */
    public void updateUserInfo(UserInfo bean) {
        if (bean != null) {
            // Nickname and avatar are copied only together with a non-empty user id, and then even
            // when they are empty themselves.
            if (!TextUtils.isEmpty(bean.getUserid())) {
                setUserid(bean.getUserid());
                setNickname(bean.getNickname());
                setAvatar(bean.getAvatar());
            }
            if (!TextUtils.isEmpty(bean.getToken())) {
                setUserToken(bean.getToken());
            }
            if (!TextUtils.isEmpty(bean.getConfig_num())) {
                setAssist_config_num(bean.getConfig_num());
            }
            if (!TextUtils.isEmpty(bean.getLook_num())) {
                setAssist_num(bean.getLook_num());
            }
            if (!TextUtils.isEmpty(bean.getVip())) {
                setIs_assist_vip(bean.getVip());
            }
            if (!TextUtils.isEmpty(bean.getTotal_coin())) {
                setTotal_coin(bean.getTotal_coin());
            }
            if (!TextUtils.isEmpty(bean.getToday_video_num())) {
                setToday_video_num(bean.getToday_video_num());
            }
            if (!TextUtils.isEmpty(bean.getIs_prompting())) {
                setIs_prompting(bean.getIs_prompting());
            }
            // The guide is replaced without an emptiness check, so a bean with no guide clears it;
            // getGuideTips then falls back to the default text and isShowGuide returns false.
            setGuide(bean.getGuide());
        }
    }

    /**
     * Call early at startup, before any getter, so the four persisted fields are restored; this
     * overwrites whatever is currently in memory.
     */
    public void init() {
        userid = ShardPreferences.getInstance().getString("uid");
        userToken = ShardPreferences.getInstance().getString("token");
        nickname = ShardPreferences.getInstance().getString("nickname");
        avatar = ShardPreferences.getInstance().getString("avatar");
    }
}
