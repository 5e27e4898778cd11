/*
 * Groups the ad slots of the app config into five lists, one per ad type. Nothing in the class
 * assigns the fields, so a list is null unless a deserializer filled it, and callers must expect
 * null as well as empty lists.
 */
package com.tencent.lite.pangolin.data;

import java.util.List;

/**
 * The ad slots of the app config, by ad type.
 */
public class AdCodeConfig {
    private List<PostConfig> splash;
    private List<PostConfig> stream;
    private List<PostConfig> insert;
    private List<PostConfig> full_video;
    private List<PostConfig> reward_video;

    public List<PostConfig> getSplash() {
        return splash;
    }

    public List<PostConfig> getStream() {
        return stream;
    }

    public List<PostConfig> getInsert() {
        return insert;
    }

    public List<PostConfig> getFull_video() {
        return full_video;
    }

    public List<PostConfig> getReward_video() {
        return reward_video;
    }
}
