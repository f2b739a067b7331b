// Stand-in for the Google Mobile Ads SDK's RewardItem: no ad server here, so the reward carries no type or amount.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
