/* Stand-in for Google Mobile Ads' RewardItem: not served by the registries here; none is ever given. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
