/*
 * Controls banner, interstitial and AdBuddiz ads from one lazily created instance. Every decision
 * is gated by the settings instance: there are no ads once the app is unlocked or after an ad was
 * clicked today. Full-screen ads are also held back during online multiplayer and until a set
 * period has passed. For interstitials, prepareInterstitial stores the unit id and activity and
 * starts loading. showInterstitial then shows the ad if it is loaded and allowed, and reloads it
 * when it closes. Either way the caller's next action runs exactly once. Banners become visible
 * only after they load.
 */
package elmelio.games.services;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import elmelio.ui.games.BoardGameSettings;
import elmelio.utility.ActivityTimer;
import elmelio.utility.GeneralListener;

public class AdsManager {

    private static AdsManager mInstance = null;
    private AdView adBannerView = null;
    private String mInterstitialAdID = null;
    private Activity mContext = null;

    private AdsManager() {
    }

    public static AdsManager get() {
        if (mInstance == null)
            mInstance = new AdsManager();
        return mInstance;
    }

    private InterstitialAd interstitialAd = null;
    /**
     * The settings are taken once, when the single instance is created.
     */
    private BoardGameSettings mSettings = (BoardGameSettings) BoardGameSettings.getMainInstance();

    public void hideBanner() {
        if (adBannerView != null)
            adBannerView.setVisibility(View.GONE);
    }

    public void showBanner(final Activity activity, final AdView adView, final boolean hideAfterClick) {
        try {
            // No banner is requested when the app is unlocked, or when hideAfterClick is set and a
            // click was already counted today.
            if (!mSettings.isAppUnlocked() &&
                    !(hideAfterClick && mSettings.getIsAdClickToday())) {
                // Create an ad request. Check your logcat output for the hashed device ID to
                // get test ads on a physical device, e.g.,
                // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this
                // device."
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("0123456789ABCDEF").build();

                if (adView != null) {
                    // The view is kept so that hideBanner and showAdBuddizReward can hide it
                    // later.
                    adBannerView = adView;
                    // Start loading the ad in the background.
                    adView.loadAd(adRequest);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {
                            // Opening an ad counts as a click, and the click makes
                            // getIsAdClickToday block later ads.
                            mSettings.addAdClickCount();
                            if (hideAfterClick)
                                ActivityTimer.StartOnce(activity, 30000, new GeneralListener() {

                                    @Override
                                    public void OnEvent(Object sender) {
                                        adView.setVisibility(View.GONE);
                                    }
                                });
                        }

                        @Override
                        public void onAdLoaded() {
                            // The banner is made visible only after an ad has actually loaded.
                            adView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isAdAllowed() {
        return !mSettings.isAppUnlocked() && !mSettings.getIsAdClickToday();
    }

    /**
     * The value from isFullAdShownBefore must be at least 1000 times the period, so a period of 60
     * needs 60000; a period of 0 accepts any non-negative value.
     */
    public boolean isAdShowAllowed(long periodInSec) {
        return !mSettings.isAppUnlocked() &&
                !mSettings.getIsAdClickToday() &&
                !mSettings.getIsOnlineMultiplayer() &&
                mSettings.isFullAdShownBefore() >= 1000 * periodInSec;
    }

    public boolean isAdAvailable() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void markShownAdToday() {
        mSettings.setIsFullAdShownToday();
    }

    public void prepareAdBuddiz(Activity activity, String adID) {
        if (isAdAllowed()) {
            AdBuddiz.setPublisherKey(adID);
            AdBuddiz.cacheAds(activity);
        }
    }

    public boolean isAdBuddizRewardPrepared(Activity activity) {
        return AdBuddiz.RewardedVideo.isReadyToShow(activity);
    }

    public void prepareAdBuddizReward(Activity activity) {
        if (isAdAllowed() && !isAdBuddizRewardPrepared(activity)) {
            AdBuddiz.RewardedVideo.fetch(activity);
        }
    }

    public void prepareInterstitial(Activity activity, String adID) {
        try {
            mInterstitialAdID = adID;
            mContext = activity;
            // The id and activity are saved even when ads are not allowed, because onAdClosed
            // reloads with them. The ad object is created once, so later calls keep its first unit
            // id.
            if (isAdAllowed() && adID != null && adID.length() > 0) {
                if (interstitialAd == null) {
                    interstitialAd = new InterstitialAd(activity);
                    interstitialAd.setAdUnitId(adID);
                }

                // Create an ad request. Check your logcat output for the hashed
                // device ID to get test ads on a physical device, e.g.,
                // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get
                // test ads on this device."
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("0123456789ABCDEF").build();

                // Start loading the ad in the background.
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
        }
    }

    public void showAdBuddiz(long periodInSec, Activity activity) {
        if (AdsManager.get().isAdShowAllowed(periodInSec)) {
            // AdBuddiz serves only as a fallback when no interstitial is loaded.
            if (!isAdAvailable() && AdBuddiz.isReadyToShowAd(activity)) {
                AdBuddiz.showAd(activity);
                markShownAdToday();
            }
        }
    }

    public void showAdBuddizReward(Activity activity) {
        // A period of 0 means the rewarded video ignores the time since the last full ad.
        if (AdsManager.get().isAdShowAllowed(0) &&
                AdBuddiz.RewardedVideo.isReadyToShow(activity)) {
            AdBuddiz.RewardedVideo.show(activity);
            // A rewarded video counts as an ad click, which blocks further ads for the day, and
            // the banner is hidden as well.
            mSettings.addAdClickCount();
            if (adBannerView != null)
                adBannerView.setVisibility(View.GONE);
        }
    }

    public Runnable getInterstitialThread(final long periodInSec) {
        return new Runnable() {
            @Override
            public void run() {
                // Passes no next action, so nothing runs after the interstitial closes or is
                // skipped.
                showInterstitial(periodInSec, null);
            }
        };
    }

    public void showInterstitial(final long periodInSec, final GeneralListener nextAction) {
        boolean shown = showInterstitialHelper(periodInSec, nextAction);
        // When the ad is not shown, the next action runs now; when it is shown, onAdClosed runs it
        // instead.
        if (!shown && nextAction != null)
            nextAction.OnEvent(null);
    }

    private boolean showInterstitialHelper(final long periodInSec, final GeneralListener nextAction) {
        boolean shown = false;
        if (!mSettings.isAppUnlocked() && !mSettings.getIsAdClickToday() &&
                (interstitialAd != null) && (interstitialAd.isLoaded()) &&
                !mSettings.getIsOnlineMultiplayer() &&
                mInterstitialAdID != null &&
                mSettings.isFullAdShownBefore() >= 1000 * periodInSec) {
            // The ad is marked as shown before show() is called, so the period check counts from
            // this moment.
            mSettings.setIsFullAdShownToday();
            interstitialAd.show();
            // A new listener is set on every show, and onAdClosed reloads the next interstitial
            // using the stored id and activity.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    prepareInterstitial(mContext, mInterstitialAdID);
                    if (nextAction != null)
                        nextAction.OnEvent(null);
                }

                @Override
                public void onAdLoaded() {
                }
            });
            shown = true;
        }
        return shown;
    }
}
