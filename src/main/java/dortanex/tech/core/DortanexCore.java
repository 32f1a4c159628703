/*
 * Static entry point for the SDK: every method forwards to the AdManager singleton, so all callers
 * share one manager with its listeners, settings and ads. Calls name an ad by one of the int type
 * constants below plus a placement id.
 */
package dortanex.tech.core;

import android.app.Activity;

import dortanex.tech.unfiled.BannerConfig;

public class DortanexCore {
    /**
     * Ad type codes passed as adType; this class does no check, so any other int is handed to
     * AdManager unchanged.
     */
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int REWARDED = 3;

    public static void initialize(String publisherId, InitializationListener listener) {
        AdManager.getInstance().initialize(publisherId, listener);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        AdManager.getInstance().setInterstitialListener(listener);
    }

    public static void setRewardedListener(RewardedListener listener) {
        AdManager.getInstance().setRewardedListener(listener);
    }

    public static void setBannerListener(BannerListener listener) {
        AdManager.getInstance().setBannerListener(listener);
    }

    public static void loadAd(Activity activity, int adType, String placementId) {
        AdManager.getInstance().loadAd(activity, adType, placementId);
    }

    /**
     * Answers with the manager's isAdReady result for this type and placement.
     */
    public static boolean isAdLoaded(int adType, String placementId) {
        return AdManager.getInstance().isAdReady(adType, placementId);
    }

    public static boolean isAdLoading(int adType, String placementId) {
        return AdManager.getInstance().isAdLoading(adType, placementId);
    }

    public static void showAd(Activity activity, int adType, String placementId) {
        AdManager.getInstance().showAd(activity, adType, placementId);
    }

    /**
     * Only asks the manager's shouldLoadAd check; it does not start a load.
     */
    public static boolean canLoadAd(int adType, String placementId) {
        return AdManager.getInstance().shouldLoadAd(adType, placementId);
    }

    /**
     * Passes only the type, to clearAds, unlike the overload below, which also names a placement
     * and calls destroyAd.
     */
    public static void destroyAd(int adType) {
        AdManager.getInstance().clearAds(adType);
    }

    public static void setMetaData(String key, String value) {
        AdManager.getInstance().putMetaData(key, value);
    }

    /**
     * Goes to putSetting, not putMetaData, so it is a different call from setMetaData even with
     * the same key and value.
     */
    public static void setCustomParams(String key, String value) {
        AdManager.getInstance().putSetting(key, value);
    }

    public static void setUserConsent(boolean isAgreed) {
        AdManager.getInstance().setUserConsent(isAgreed);
    }

    public static void enableDebug(boolean enable) {
        AdManager.getInstance().setDebugMode(enable);
    }

    public static boolean hasUserConsent() {
        return AdManager.getInstance().hasUserConsent();
    }

    public static boolean isInitialized() {
        return AdManager.getInstance().isInitialized();
    }

    public static String getSdkVersion() {
        return AdManager.getInstance().getVersion();
    }

    /**
     * The config is stored before the load is requested, so it is already set when loadAd runs;
     * nothing here clears it afterwards, so it stays set for later banner loads.
     */
    public static void loadBanner(Activity activity, String placementId, BannerConfig bannerConfig) {
        AdManager.getInstance().setBannerConfig(bannerConfig);
        AdManager.getInstance().loadAd(activity, BANNER, placementId);
    }

    public static void setBannerConfig(BannerConfig bannerConfig) {
        AdManager.getInstance().setBannerConfig(bannerConfig);
    }

    public static void destroyAd(int adType, String placementId) {
        AdManager.getInstance().destroyAd(adType, placementId);
    }

}
