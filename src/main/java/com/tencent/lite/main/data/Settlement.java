/*
 * A read-only result of reporting a watched rewarded video: today's video count and the total
 * coins, plus a nested template with the reward coins. Numbers are kept as strings, so callers
 * must parse them before doing arithmetic.
 */
package com.tencent.lite.main.data;

/**
 * Result of a rewarded video report.
 */
public class Settlement {
    private String today_video_num;
    private String total_coin;
    private SettlementTemplate settlement_template;

    public String getToday_video_num() {
        return today_video_num;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public SettlementTemplate getSettlement_template() {
        return settlement_template;
    }

    public static class SettlementTemplate {
        private String reward_coin;

        public String getReward_coin() {
            return reward_coin;
        }
    }
}
