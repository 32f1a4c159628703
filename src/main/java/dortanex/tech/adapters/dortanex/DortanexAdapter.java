/*
 * Connects the interstitial and rewarded ads of the Dortanex SDK to a mediation layer through
 * MediationAdapter. initialize must succeed first: it stores the publisher ID from the "app_id"
 * server parameter, and both load methods refuse to run without it. Each load builds a new ad
 * object from the ad unit ID and the server parameters, keeps it in a field and wires its
 * callbacks to the load listener. A later show call reuses that object and rebinds its callbacks
 * to the show listener. SDK error strings are turned into AdException codes by mapError.
 */
package dortanex.tech.adapters.dortanex;

import android.app.Activity;

import java.util.HashMap;

import dortanex.tech.dsp.presentation.ads.InterstitialAd;
import dortanex.tech.dsp.presentation.ads.RewardedAd;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public class DortanexAdapter implements MediationAdapter {

    /**
     * Null until initialize succeeds; isInitialized and both load methods depend on it. A later
     * failed initialize leaves an earlier value in place, because it returns before assigning.
     */
    private String publisherId;

    /**
     * Holds only the most recently loaded ad of each kind. A new load replaces it and the destroy
     * methods clear it.
     */
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    @Override
    public String getAdapterVersion() {
        // Both version getters return the same build constant.
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public String getSdkVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public boolean isInitialized() {
        return publisherId != null;
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters params, AdapterInitializationListener listener) {
        String id = params.getServerParameters().get("app_id");

        if (id == null || id.isEmpty()) {
            listener.onInitializationFailed(new AdException(AdException.Code.AUTH_ERROR));
            return;
        }

        publisherId = id;

        listener.onInitializationFinished();
    }

    @Override
    public void loadInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {

        String adUnitId = params.getAdUnitId();
        // Also rejects the call when initialize has not succeeded, but reports that case as
        // INCORRECT_AD_UNIT_ERROR rather than as an initialization error.
        if (adUnitId == null || adUnitId.isEmpty() || publisherId == null || publisherId.isEmpty()) {
            listener.onAdLoadFailed(new AdException(AdException.Code.INCORRECT_AD_UNIT_ERROR));
            return;
        }

        // The URL and cabinet name are passed on even when absent (null). Only a missing platform
        // gets a default; an empty "PLATFORM" value is passed through as is.
        String url = params.getServerParameters().get("PUBLISHER_URL");
        String cabinetName = params.getServerParameters().get("CABINET");
        String platform = params.getServerParameters().get("PLATFORM");
        // Replacing the field discards any earlier interstitial, so showInterstitial can only show
        // this newest one.
        interstitialAd = new InterstitialAd(publisherId, adUnitId);
        interstitialAd.setUserConsent(params.hasUserConsent());
        interstitialAd.setPublisherUrl(url);
        interstitialAd.setCabinetName(cabinetName);
        if (platform == null) {
            interstitialAd.setPlatform("android");
        } else {
            interstitialAd.setPlatform(platform);
        }
        // Callbacks are set before load so that load success or failure reaches this listener.
        interstitialAd.setCallbacks(new DortanexInterstitialListener(listener));
        interstitialAd.load(activity);
    }

    @Override
    public void loadRewarded(Activity activity, AdapterParameters params, RewardedAdapterListener listener) {

        String adUnitId = params.getAdUnitId();
        // Same checks and set-up as loadInterstitial, applied to the rewarded field.
        if (adUnitId == null || adUnitId.isEmpty() || publisherId == null || publisherId.isEmpty()) {
            listener.onAdLoadFailed(new AdException(AdException.Code.INCORRECT_AD_UNIT_ERROR));
            return;
        }

        String url = params.getServerParameters().get("PUBLISHER_URL");
        String cabinetName = params.getServerParameters().get("CABINET");
        String platform = params.getServerParameters().get("PLATFORM");
        rewardedAd = new RewardedAd(publisherId, adUnitId);
        rewardedAd.setUserConsent(params.hasUserConsent());
        rewardedAd.setPublisherUrl(url);
        rewardedAd.setCabinetName(cabinetName);
        if (platform == null) {
            rewardedAd.setPlatform("android");
        } else {
            rewardedAd.setPlatform(platform);
        }
        rewardedAd.setCallbacks(new DortanexRewardedListener(listener));
        rewardedAd.load(activity);
    }

    @Override
    public void showInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {
        // Null when no load has run or after destroyInterstitial; the failure goes to the show
        // listener as INTERNAL_ERROR.
        if (interstitialAd == null) {
            listener.onAdShowFailed(new AdException(AdException.Code.INTERNAL_ERROR, "interstitialAd is null"));
            return;
        }
        // Rebinding moves shown, clicked and closed events to the show listener; without it they
        // would still go to the listener given at load time.
        interstitialAd.setCallbacks(new DortanexInterstitialListener(listener));
        interstitialAd.show();
    }

    @Override
    public void showRewarded(Activity activity, AdapterParameters params, RewardedAdapterListener listener) {
        if (rewardedAd == null) {
            listener.onAdShowFailed(new AdException(AdException.Code.INTERNAL_ERROR, "rewardedAd is null"));
            return;
        }
        // As in showInterstitial; this also routes the reward callback to the show listener.
        rewardedAd.setCallbacks(new DortanexRewardedListener(listener));
        rewardedAd.show();
    }

    @Override
    public void destroyInterstitial() {
        // Only drops the reference; no SDK call is made.
        interstitialAd = null;
    }

    @Override
    public void destroyRewarded() {
        rewardedAd = null;
    }

    public static AdException mapError(String error, RequestInfo info) {
        // Checks run in order and the first match wins; a timeout needs both phrases. For example,
        // "No content" gives NO_CONTENT_ERROR, while unmatched text gives UNKNOWN_ERROR, the only
        // case that passes the raw error string on.
        if (error.contains("Incorrect unitID! UnitID is setup for different ad type.")) {
            return new AdException(AdException.Code.INCORRECT_AD_UNIT_ERROR, SdkUtils.getFormattedClassName(DortanexAdapter.class), mapExtInfo(info));

        } else if (error.contains("Error receiving a response.") && error.contains("The request timed out.")) {
            return new AdException(AdException.Code.TIMEOUT_ERROR, SdkUtils.getFormattedClassName(DortanexAdapter.class), mapExtInfo(info));

        } else if (error.contains("No content")) {
            return new AdException(AdException.Code.NO_CONTENT_ERROR, SdkUtils.getFormattedClassName(DortanexAdapter.class), mapExtInfo(info));

        } else {
            return new AdException(AdException.Code.UNKNOWN_ERROR, SdkUtils.getFormattedClassName(DortanexAdapter.class), error, mapExtInfo(info));
        }
    }

    static MediationInfo mapMediationInfo() {
        // Returns a new object with the same fixed values on every call: "RUB" and
        // "DortanexAdapter", with null for the other three arguments.
        return new MediationInfo(null, null, "RUB", null, "DortanexAdapter");
    }

    private static HashMap<String, String> mapExtInfo(RequestInfo info) {
        // A null info yields an empty map. Otherwise all twelve keys are present, and a getter
        // returning null stores a null value, which HashMap allows.
        HashMap<String, String> map = new HashMap<String, String>();
        if (info != null) {
            map.put("requestID", info.getRequestID());
            map.put("ironSourceAppID", info.getIronSourceAppID());
            map.put("ironSourceInterstitialPlacementID", info.getIronSourceInterstitialPlacementID());
            map.put("ironSourceRewardedPlacementID", info.getIronSourceRewardedPlacementID());
            map.put("yandexInterstitialUnitID", info.getYandexInterstitialUnitID());
            map.put("yandexRewardedUnitID", info.getYandexRewardedUnitID());
            map.put("mintegralAppID", info.getMintegralAppID());
            map.put("mintegralApiKey", info.getMintegralApiKey());
            map.put("mintegralInterstitialPlacementId", info.getMintegralInterstitialPlacementID());
            map.put("mintegralInterstitialUnitId", info.getMintegralInterstitialUnitID());
            map.put("mintegralRewardedPlacementId", info.getMintegralRewardedPlacementID());
            map.put("mintegralRewardedUnitId", info.getMintegralRewardedUnitID());
        }
        return map;
    }

    @Override
    public String getShortName() {
        return "core";
    }
}
