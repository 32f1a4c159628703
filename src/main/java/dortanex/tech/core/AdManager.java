/*
 * Keeps one shared coordinator for an ad SDK. initialize fetches a version document over HTTP, and
 * only a good, non-deprecated response stores the publisher id that marks the SDK initialized and
 * starts core services. Each of the three ad kinds has a map from cabinet id to one reused
 * mediation adapter, which only loadAd creates. loadAd pushes the current consent, fetched config,
 * extras built from settings, metadata and debug flag into the adapter before each load. showAd,
 * isAdReady, isAdLoading, shouldLoadAd and destroyAd only look adapters up, so before the first
 * load for a cabinet id they find nothing.
 */
package dortanex.tech.core;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import dortanex.tech.core.mediation.BannerMediationAdapter;
import dortanex.tech.core.mediation.MediationInterstitialAdapter;
import dortanex.tech.core.mediation.RewardedMediationAdapter;
import dortanex.tech.core.services.CoreServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class AdManager {

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static AdManager instance;
    /**
     * Null until a successful initialize response. isInitialized depends on it, and buildParams
     * copies it, so extras built before initialization carry a null publisherID.
     */
    private String publisherId;

    /**
     * Maps a cabinet id to its interstitial adapter. loadAd adds entries, and destroyAd or
     * clearAds remove them. The rewarded and banner maps below follow the same pattern.
     */
    private final HashMap<String, MediationInterstitialAdapter> interstitialWaterfalls = new HashMap<>();
    private final HashMap<String, RewardedMediationAdapter> rewardedWaterfalls = new HashMap<>();
    private final HashMap<String, BannerMediationAdapter> bannerWaterfalls = new HashMap<>();

    /**
     * A listener is passed to an adapter only when the adapter is created, so a later setter call
     * here does not reach adapters already in the maps.
     */
    private InterstitialListener interstitialListener = new NoOpInterstitialListener();
    private RewardedListener rewardedListener = new DefaultRewardedListener();
    private BannerListener bannerListener = new NoOpBannerListener();

    /**
     * Assigned in the initialize callback even when the response reports an error or a deprecated
     * version. Adapters receive whatever value is current at load time, which is null before any
     * response has arrived.
     */
    private VersionApi.VersionInfo config;
    /**
     * Given to banner adapters only at creation, so it must be set before the first banner load
     * for a cabinet id to take effect for that id.
     */
    private BannerConfig bannerConfig;

    /**
     * The "CABINET" entry supplies the log tag and the value passed to analytics, and buildParams
     * copies every entry into adapter extras.
     */
    private final HashMap<String, String> settings = new HashMap<>();
    /**
     * Handed as-is to each adapter on every load.
     */
    private final HashMap<String, String> metaData = new HashMap<>();

    private boolean userConsent = false;
    private boolean debugEnabled = false;

    /**
     * Writes at info level only while debug mode is on. The tag is whatever "CABINET" holds, so it
     * stays null until that setting is put.
     */
    private void log(String msg) {
        if (debugEnabled) {
            Log.i(settings.get("CABINET"), msg);
        }
    }

    private void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public boolean isInitialized() {
        return publisherId != null;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean hasUserConsent() {
        return userConsent;
    }

    /**
     * A later put with the same key overwrites the earlier value. Because buildParams copies
     * settings last, a setting named publisherID, or named like a unit-id key, replaces the value
     * buildParams placed there.
     */
    public void putSetting(String key, String value) {
        settings.put(key, value);
    }

    public void putMetaData(String key, String value) {
        metaData.put(key, value);
    }

    /**
     * Reports its outcome through the listener from the HTTP callback, except for a null or empty
     * publisher id.
     */
    public void initialize(final String publisherId, final InitializationListener listener) {

        // This path returns without calling the listener, so the caller gets neither success nor
        // failure; only a debug log records it.
        if (publisherId == null || publisherId.isEmpty()) {
            log("SDK not initialized. You must set publisherID from your account.");
            return;
        }

        // The base address is stored Base64-encoded and decoded with default flags before the
        // versions path is appended.
        String url = new String(Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", 0)) + "/api/versions2.json";

        // A new client is built on each call, with 10-second connect, write and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .build();

        // The SDK only finishes initializing after the version info has been fetched and checked.
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs the request asynchronously, so OkHttp invokes these callbacks, and the
        // listener calls inside them, on a background thread rather than the calling one.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures are reported with the same SERVER_ERROR code as an error
                // in the parsed response.
                listener.onInitializeFailed(new AdException(AdException.Code.SERVER_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) {

                // Assigned before the error check, so a failed parse still replaces any config
                // from an earlier call.
                config = VersionApi.VersionInfo.parse(response);

                if (config.error != null) {
                    listener.onInitializeFailed(new AdException(AdException.Code.SERVER_ERROR));
                    return;
                }

                // SdkUtils decides, from the server's version value and the built-in 1.2.0,
                // whether this build is refused. When it is, the method returns before the
                // publisher id is set, so isInitialized stays false.
                if (SdkUtils.isDeprecatedVersion(config.version, "1.2.0")) {
                    log("You use SDK 1.2.0 which is deprecated. Please upgrade to SDK " + config.latestVersion);
                    listener.onInitializeFailed(new AdException(AdException.Code.DEPRECATED_ERROR));
                    return;
                }

                // A newer version only produces a log line; initialization continues.
                if (SdkUtils.isNewVersionAvailable(config.latestVersion, "1.2.0")) {
                    log("You use SDK 1.2.0. Please upgrade to SDK " + config.latestVersion);
                }

                // Setting the publisher id is what makes isInitialized return true, and it happens
                // only after both version checks pass.
                AdManager.this.setPublisherId(publisherId);

                // Services start and analytics get the publisher id and CABINET setting before the
                // listener hears of success.
                CoreServices.services.start();
                CoreServices.analyticsService.initialize(publisherId, settings.get("CABINET"));
                log("SDK initialized (" + AdManager.this.getVersion() + ").");
                listener.onInitializeSuccess();
            }
        });
    }

    /**
     * Read only inside loadAd, so a change reaches an adapter on its next load, not ads already
     * loaded.
     */
    public void setUserConsent(boolean userConsent) {
        this.userConsent = userConsent;
    }

    /**
     * The flag is stored before logging, so the confirmation line is written only when debug is
     * being turned on. Analytics debug follows the same flag.
     */
    public void setDebugMode(boolean enable) {
        debugEnabled = enable;
        CoreServices.analyticsService.enableDebug(enable);
        log("Debug mode enabled.");
    }

    // adType: 1 = interstitial, 2 = banner, 3 = rewarded
    public void loadAd(Activity activity, int adType, String cabinetId) {

        // The activity is handed to the sdk before the adapter is looked up or created, even if
        // canLoad later refuses. The adapter for a cabinet id is reused, so consent, config,
        // extras, metadata and debug flag are set again on every load.
        switch (adType) {
            // If canLoad returns false, nothing is pushed and no load starts, but the adapter just
            // created by the lookup stays in the map. An adType matching no case does nothing at
            // all.
            case DortanexCore.INTERSTITIAL: {

                CoreServices.analyticsService.setActivityInfo(activity);
                MediationInterstitialAdapter adapter = getOrCreateInterstitialWaterfall(cabinetId);

                if (adapter.canLoad(debugEnabled)) {
                    adapter.setUserConsent(userConsent);
                    adapter.setAdConfig(config);
                    // Each ad kind uses its own unit-id key for the cabinet id inside the extras
                    // map.
                    adapter.setExtras(buildParams("coreInterstitialUnitId", cabinetId));
                    adapter.setMetaData(metaData);
                    adapter.setDebugMode(debugEnabled);
                    adapter.loadAd(activity);
                }
                break;
            }
            // Same steps as the interstitial case, using the rewarded map and unit-id key.
            case DortanexCore.REWARDED: {
                CoreServices.analyticsService.setActivityInfo(activity);
                RewardedMediationAdapter adapter = getOrCreateRewardedWaterfall(cabinetId);

                if (adapter.canLoad(debugEnabled)) {
                    adapter.setUserConsent(userConsent);
                    adapter.setAdConfig(config);
                    adapter.setExtras(buildParams("coreRewardedUnitId", cabinetId));
                    adapter.setMetaData(metaData);
                    adapter.setDebugMode(debugEnabled);
                    adapter.loadAd(activity);
                }
                break;
            }
            // Same steps again; a banner adapter built here also captures the current
            // bannerConfig.
            case DortanexCore.BANNER: {
                CoreServices.analyticsService.setActivityInfo(activity);
                BannerMediationAdapter adapter = getOrCreateBannerWaterfall(cabinetId);

                if (adapter.canLoad(debugEnabled)) {
                    adapter.setUserConsent(userConsent);
                    adapter.setAdConfig(config);
                    adapter.setExtras(buildParams("coreBannerUnitId", cabinetId));
                    adapter.setMetaData(metaData);
                    adapter.setDebugMode(debugEnabled);
                    adapter.loadAd(activity);
                }
                break;
            }
        }
    }

    /**
     * Drops every adapter of one kind without calling release on them, unlike destroyAd. The next
     * loadAd for any cabinet id of that kind creates a fresh adapter.
     */
    public void clearAds(int adType) {
        switch (adType) {
            case DortanexCore.INTERSTITIAL: {
                interstitialWaterfalls.clear();
                break;
            }
            case DortanexCore.REWARDED: {
                rewardedWaterfalls.clear();
                break;
            }
            case DortanexCore.BANNER: {
                bannerWaterfalls.clear();
                break;
            }
        }
    }

    /**
     * Returns false before initialization or for an unknown type. A cabinet id with no adapter yet
     * counts as loadable; otherwise canLoad decides, with debug passed as false whatever the
     * current mode.
     */
    public boolean shouldLoadAd(int adType, String cabinetId) {

        if (!isInitialized()) {
            return false;
        }

        switch (adType) {
            case DortanexCore.INTERSTITIAL: {
                MediationInterstitialAdapter adapter = getInterstitialWaterfall(cabinetId);
                return adapter == null || adapter.canLoad(false);
            }
            case DortanexCore.REWARDED: {
                RewardedMediationAdapter adapter = getRewardedWaterfall(cabinetId);
                return adapter == null || adapter.canLoad(false);
            }
            case DortanexCore.BANNER: {
                BannerMediationAdapter adapter = getBannerWaterfall(cabinetId);
                return adapter == null || adapter.canLoad(false);
            }
            default:
                return false;
        }
    }

    /**
     * A cabinet id with no adapter yet, or one that was destroyed, reports false.
     */
    public boolean isAdLoading(int adType, String cabinetId) {
        switch (adType) {
            case DortanexCore.INTERSTITIAL: {
                MediationInterstitialAdapter adapter = getInterstitialWaterfall(cabinetId);
                return adapter != null && adapter.isLoading();
            }
            case DortanexCore.REWARDED: {
                RewardedMediationAdapter adapter = getRewardedWaterfall(cabinetId);
                return adapter != null && adapter.isLoading();
            }
            case DortanexCore.BANNER: {
                BannerMediationAdapter adapter = getBannerWaterfall(cabinetId);
                return adapter != null && adapter.isLoading();
            }
            default:
                return false;
        }
    }

    /**
     * Readiness is checked with debug passed as false, matching shouldLoadAd. A missing adapter
     * means not ready.
     */
    public boolean isAdReady(int adType, String cabinetId) {
        switch (adType) {
            case DortanexCore.INTERSTITIAL: {
                MediationInterstitialAdapter adapter = getInterstitialWaterfall(cabinetId);
                return adapter != null && adapter.isReady(false);
            }
            case DortanexCore.REWARDED: {
                RewardedMediationAdapter adapter = getRewardedWaterfall(cabinetId);
                return adapter != null && adapter.isReady(false);
            }
            case DortanexCore.BANNER: {
                BannerMediationAdapter adapter = getBannerWaterfall(cabinetId);
                return adapter != null && adapter.isReady(false);
            }
            default:
                return false;
        }
    }

    /**
     * Only a missing adapter is checked here; an adapter that exists but has not finished loading
     * is still asked to show.
     */
    public void showAd(Activity activity, int adType, String cabinetId) {

        switch (adType) {
            case DortanexCore.INTERSTITIAL: {

                MediationInterstitialAdapter adapter = getInterstitialWaterfall(cabinetId);
                if (adapter == null) {
                    if (debugEnabled) {
                        log("Ad is not loaded yet.");
                    }
                    return;
                }
                adapter.show(activity);
                break;
            }
            case DortanexCore.REWARDED: {
                RewardedMediationAdapter adapter = getRewardedWaterfall(cabinetId);
                if (adapter == null) {
                    if (debugEnabled) {
                        log("Ad is not loaded yet.");
                    }
                    return;
                }
                adapter.show(activity);
                break;
            }
            case DortanexCore.BANNER: {
                BannerMediationAdapter adapter = getBannerWaterfall(cabinetId);
                if (adapter == null) {
                    if (debugEnabled) {
                        log("Ad is not loaded yet.");
                    }
                    return;
                }
                adapter.show(activity);
                break;
            }
        }
    }

    /**
     * Release runs before the map entry is removed. An unknown id or type returns quietly, and a
     * later loadAd for the same id creates a new adapter.
     */
    public void destroyAd(int adType, String cabinetId) {
        switch (adType) {
            case DortanexCore.INTERSTITIAL: {
                MediationInterstitialAdapter adapter = getInterstitialWaterfall(cabinetId);
                if (adapter == null) {
                    return;
                }
                adapter.release();
                destroyInterstitialWaterfall(cabinetId);
                break;
            }
            case DortanexCore.REWARDED: {
                RewardedMediationAdapter adapter = getRewardedWaterfall(cabinetId);
                if (adapter == null) {
                    return;
                }
                adapter.release();
                destroyRewardedWaterfall(cabinetId);
                break;
            }
            case DortanexCore.BANNER: {
                BannerMediationAdapter adapter = getBannerWaterfall(cabinetId);
                if (adapter == null) {
                    return;
                }
                adapter.release();
                destroyBannerWaterfall(cabinetId);
                break;
            }
        }
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.interstitialListener = listener;
    }

    public void setRewardedListener(RewardedListener listener) {
        this.rewardedListener = listener;
    }

    public void setBannerListener(BannerListener listener) {
        this.bannerListener = listener;
    }

    public void setBannerConfig(BannerConfig bannerConfig) {
        this.bannerConfig = bannerConfig;
    }

    /**
     * The same literal that initialize sends to the version checks.
     */
    public String getVersion() {
        return "1.2.0";
    }

    /**
     * An absent cabinet id yields null, which callers treat as never loaded or already destroyed.
     */
    private MediationInterstitialAdapter getInterstitialWaterfall(String cabinetId) {
        return interstitialWaterfalls.containsKey(cabinetId) ? interstitialWaterfalls.get(cabinetId) : null;
    }

    private RewardedMediationAdapter getRewardedWaterfall(String cabinetId) {
        return rewardedWaterfalls.containsKey(cabinetId) ? rewardedWaterfalls.get(cabinetId) : null;
    }

    private BannerMediationAdapter getBannerWaterfall(String cabinetId) {
        return bannerWaterfalls.containsKey(cabinetId) ? bannerWaterfalls.get(cabinetId) : null;
    }

    /**
     * On the first use of a cabinet id this creates and stores an adapter, then returns the stored
     * instance, so repeated loads for one id share it.
     */
    private MediationInterstitialAdapter getOrCreateInterstitialWaterfall(String cabinetId) {
        if (interstitialWaterfalls.containsKey(cabinetId)) {
            return interstitialWaterfalls.get(cabinetId);
        }
        createInterstitialWaterfall(cabinetId);
        return interstitialWaterfalls.get(cabinetId);
    }

    private RewardedMediationAdapter getOrCreateRewardedWaterfall(String cabinetId) {
        if (rewardedWaterfalls.containsKey(cabinetId)) {
            return rewardedWaterfalls.get(cabinetId);
        }
        createRewardedWaterfall(cabinetId);
        return rewardedWaterfalls.get(cabinetId);
    }

    private BannerMediationAdapter getOrCreateBannerWaterfall(String cabinetId) {
        if (bannerWaterfalls.containsKey(cabinetId)) {
            return bannerWaterfalls.get(cabinetId);
        }
        createBannerWaterfall(cabinetId);
        return bannerWaterfalls.get(cabinetId);
    }

    /**
     * Captures the interstitial listener current at this moment.
     */
    private void createInterstitialWaterfall(String cabinetId) {
        log("Create new interstitial waterfall for " + cabinetId);
        interstitialWaterfalls.put(cabinetId, new MediationInterstitialAdapter(cabinetId, interstitialListener));
    }

    private void createRewardedWaterfall(String cabinetId) {
        log("Create new rewarded waterfall for " + cabinetId);
        rewardedWaterfalls.put(cabinetId, new RewardedMediationAdapter(cabinetId, rewardedListener));
    }

    /**
     * Captures both the banner listener and bannerConfig current at this moment.
     */
    private void createBannerWaterfall(String cabinetId) {
        log("Create new interstitial waterfall for " + cabinetId);
        bannerWaterfalls.put(cabinetId, new BannerMediationAdapter(cabinetId, bannerListener, bannerConfig));
    }

    /**
     * Only removes the map entry; destroyAd calls release on the adapter first.
     */
    private void destroyBannerWaterfall(String cabinetId) {
        log("Destroy rewarded waterfall for " + cabinetId);
        bannerWaterfalls.remove(cabinetId);
    }

    private void destroyInterstitialWaterfall(String cabinetId) {
        log("Destroy interstitial waterfall for " + cabinetId);
        interstitialWaterfalls.remove(cabinetId);
    }

    private void destroyRewardedWaterfall(String cabinetId) {
        log("Destroy rewarded waterfall for " + cabinetId);
        rewardedWaterfalls.remove(cabinetId);
    }

    /**
     * Builds a new map on each call. Example: publisherId "p" and settings {CABINET: "c1"}, called
     * with ("coreBannerUnitId", "b7"), gives {publisherID: "p", coreBannerUnitId: "b7", CABINET:
     * "c1"}. Settings are copied last, so they win any key clash.
     */
    private HashMap<String, String> buildParams(String idKey, String idValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("publisherID", publisherId);
        params.put(idKey, idValue);
        params.putAll(settings);
        return params;
    }
}
