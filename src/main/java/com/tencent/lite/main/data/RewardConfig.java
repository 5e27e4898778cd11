package com.tencent.lite.main.data;

/**
 * Reward tasks by position (reward/config): index (P0), p1, p2.
 */
public class RewardConfig {
    private RewardTask index;
    private RewardTask p1;
    private RewardTask p2;

    public RewardTask getIndex() {
        return index;
    }

    public RewardTask getP1() {
        return p1;
    }

    public RewardTask getP2() {
        return p2;
    }
}
