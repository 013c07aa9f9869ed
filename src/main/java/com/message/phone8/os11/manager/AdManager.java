/*
 * Lazily creates one shared AdMob setup from the application context. It initializes the SDK,
 * builds a single AdRequest that every load reuses, and starts loading one interstitial and one
 * rewarded video as soon as the instance is made. Each full-screen ad reloads itself when it is
 * closed, so a later show call can find a fresh ad ready. The public methods show an ad only if it
 * is already loaded and otherwise just start a load, so a call may display nothing. Banners are
 * supplied by the caller and are hidden if they fail to load.
 */
package com.message.phone8.os11.manager;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.message.phone8.os11.App;
import com.message.phone8.os11.R;

public class AdManager {
    private static AdManager instance;
    private Context context;
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;

    private AdManager() {
        context = App.getContext();
        // init admob
        MobileAds.initialize(context, context.getResources().getString(R.string.app_id));
        adRequest = new AdRequest.Builder().build();

        // interstitial
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.full_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading on close prepares the next ad, so the following adInterstitial call
                // does not start from an empty state.
                mInterstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded() {
            }
        });
        mInterstitialAd.loadAd(adRequest);

        // rewarded video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        mRewardedVideoAd.loadAd(context.getString(R.string.video_ad_unit_id), adRequest);

        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Uses the same reload-on-close pattern as the interstitial. No reward is granted
                // here, because onRewarded is empty.
                mRewardedVideoAd.loadAd(context.getString(R.string.video_ad_unit_id), adRequest);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }
        });
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // banner
    public void adBanner(final AdView adView) {
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // GONE removes the banner from layout entirely, so a failed ad leaves no blank
                // space.
                adView.setVisibility(View.GONE);
            }
        });
    }

    // interstitial
    public void adInterstitial() {
        // A call made before loading finishes does not queue a show. It only starts a new load,
        // and the ad appears on a later call once it is loaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            mInterstitialAd.loadAd(adRequest);
        }
    }

    // rewarded video
    public void adRewardedVideo() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            mRewardedVideoAd.loadAd(context.getString(R.string.video_ad_unit_id), adRequest);
        }
    }


}
