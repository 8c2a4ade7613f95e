// Stand-in for the Pangle (TTAdSdk) ad SDK: what to load.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    String userId;
    String mediaExtra;
    String rewardName;
    int rewardAmount;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.codeId = codeId;
            return this;
        }

        /**
         * Ignores its argument here, unlike the Pangle SDK, which records deep-link support on the
         * slot.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setUserID(String userId) {
            mSlot.userId = userId;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            mSlot.mediaExtra = extra;
            return this;
        }

        public Builder setRewardName(String name) {
            mSlot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            mSlot.rewardAmount = amount;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
