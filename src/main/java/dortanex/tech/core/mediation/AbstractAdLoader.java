package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.services.CoreServices;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.AdapterListener;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public abstract class AbstractAdLoader implements AdapterListener {
    private final String placementId;

    private int adapterIndex;
    private int initRetries;
    private int eventIndex;

    private AdState state = AdState.NOT_LOADED;
    private HashMap<String, String> extras;
    private HashMap<String, String> metaData;
    private HashMap<String, String> adParams;

    private boolean userConsent;
    private boolean debugMode;
    private MediationConfig.AdConfig adConfig;

    private Activity activity;

    private MediationInfo loadedInfo;

    public AbstractAdLoader(String placementId) {
        this.extras = new HashMap<>();
        this.metaData = new HashMap<>();
        this.adParams = new HashMap<>();
        this.userConsent = false;
        this.debugMode = false;
        this.placementId = placementId;
        this.adapterIndex = 0;
        this.initRetries = 0;
        this.eventIndex = 0;
    }

    private void reset() {
        setInitRetries(0);
        setAdapterIndex(0);
        setEventIndex(0);
        // Passing null empties the current map in place rather than replacing it, so a map a
        // caller handed to setAdParams earlier is emptied too.
        setAdParams(null);
        setLoadedInfo(null);
        setState(AdState.NOT_LOADED);
    }

    @Override
    public void onAdShown(MediationInfo info) {
        trackEvent("ad_shown");
        setState(AdState.SHOWING);
        trackView(info);
    }

    @Override
    public void onAdClosed() {
       // Closing returns the loader to NOT_LOADED with the first adapter selected, ready for a
       // fresh loadAd.
       reset();
    }

    @Override
    public void onAdLoadFailed(AdException error) {
        trackEvent("ad_load_failed");
        if (this.isDortanexAdapter()) {
            // For the Dortanex adapter the error's external info (the partner ids of the ad
            // response) becomes the ad params before the retry or next-adapter decision.
            this.setAdParams(error.getExternalInfo());
        }
        // The last-adapter check runs before the retry branch, so a code 3 from the final adapter
        // ends the waterfall without retrying. Otherwise an Dortanex code 3 retries the same
        // adapter, giving at most three attempts (first try plus ADAPTER_INITIALIZATION_MAX_RETRY
        // = 2). Any other error moves to the next adapter.
        if (this.isLastAdapter()) {
            reset();
            onLoadError(error);
        } else if (error.getCode() == AdException.Code.TIMEOUT_ERROR && this.isDortanexAdapter()) {
            if (this.initRetries < AbstractAdLoader.ADAPTER_INITIALIZATION_MAX_RETRY) {
                this.setInitRetries(this.initRetries + 1);
                this.startLoad(this.activity);
            } else {
                reset();
                onLoadError(error);
            }
        } else {
            this.setAdapterIndex(this.adapterIndex + 1);
            this.startLoad(this.activity);
        }
    }

    @Override
    public void onClicked(MediationInfo info) {
        trackEvent("ad_clicked");
        trackClick(info);
    }

    @Override
    public void onAdLoaded(MediationInfo info) {
        this.setLoadedInfo(info);
        registerAdRequest(info);
    }

    @Override
    public void onAdShowFailed(AdException error) {
        trackEvent("ad_show_failed");
        reset();
    }

    public abstract void onShow(Activity activity, MediationAdapter adapter);

    public abstract void onLoad(Activity activity, MediationAdapter adapter);

    public abstract void onLoadError(AdException exception);

    public abstract String getAdType();

    public void loadAd(Activity activity) {
        // Only LOADED short-circuits. It replays onAdLoaded with the cached info, which registers
        // the request again and emits another ad_loaded. Any other state, LOADING and SHOWING
        // included, resets and restarts the waterfall at the first adapter.
        if (this.state == AdState.LOADED) {
            onAdLoaded(this.loadedInfo);
        } else {
            reset();
            this.activity = activity;
            setState(AdState.LOADING);
            startLoad(activity);
        }
    }

    public void show(Activity activity) {
        if (isReady(true)) {
            // State moves to SHOWING before the subclass shows, so a second showAd call is refused
            // by isReady.
            setState(AdState.SHOWING);
            onShow(activity, getAdapter());
        }
    }

    public void notifyLoaded() {
        trackEvent("ad_loaded");
        this.setState(AdState.LOADED);
    }

    public void release() {
        reset();
    }

    public AdPayload createPayload() {
        return new AdPayload(placementId);
    }

    public synchronized void trackEvent(String name) {
        MediationAdapter currentAdapter = this.getAdapter();
        // Events are dropped silently when the mediation manager has no adapter at the current
        // index.
        if (currentAdapter == null) {
            return;
        }
        String networkName = currentAdapter.getShortName();
        String adFormat = getAdType();
        String requestID = this.getMergedParams().get("requestID");

        // The index is bumped before use, so the first event after a reset carries index 1.
        this.setEventIndex(this.eventIndex + 1);
        EventRequest request = new EventRequest(name, networkName, adFormat, requestID, placementId, this.eventIndex);

        CoreServices.analyticsService.createEvent(request);
    }

    private void setState(AdState newState) {
        this.state = newState;
    }

    public void setDebugMode(boolean isDebug) {
        this.debugMode = isDebug;
    }

    public void setUserConsent(boolean isUserConsent) {
        this.userConsent = isUserConsent;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void setMetaData(HashMap<String, String> metaData) {
        this.metaData = metaData;
    }

    /**
     * Sets additional ad parameters.
     *
     * @param adParams A HashMap containing additional ad parameters. Pass null to clear all parameters.
     */
    public void setAdParams(HashMap<String, String> adParams) {
        if (adParams == null) {
            this.adParams.clear();
        } else {
            this.adParams = adParams;
        }
    }

    private void setAdapterIndex(int index) {
        this.adapterIndex = index;
    }

    private void setEventIndex(int index) {
        this.eventIndex = index;
    }

    public MediationAdapter getAdapter() {
        return CoreServices.mediationManager.getAdapter(adapterIndex);
    }

    public HashMap<String, String> getMergedParams() {
        HashMap<String, String> mergedParams = new HashMap<>();
        // Extras are applied last and win on duplicate keys. With adParams requestID=a and extras
        // requestID=b, the merged requestID is b.
        mergedParams.putAll(this.adParams);
        mergedParams.putAll(this.extras);
        return mergedParams;
    }

    /**
     * These static accessors let the anonymous initialization parameters read private fields of
     * the enclosing loader.
     */
    public static HashMap getMetaData(AbstractAdLoader loader) {
        return loader.metaData;
    }

    public static boolean isDebugMode(AbstractAdLoader loader) {
        return loader.debugMode;
    }

    public static boolean hasUserConsent(AbstractAdLoader loader) {
        return loader.userConsent;
    }

    public static Activity getActivity(AbstractAdLoader loader) {
        return loader.activity;
    }

    /**
     * Checks if the ad can be loaded.
     *
     * @param shouldLog Whether to log the reason if the ad cannot be loaded.
     * @return true if the ad can be loaded, false otherwise.
     */
    public boolean canLoad(boolean shouldLog) {
        // Check the state of the ad
        switch (state) {
            // LOADED counts as loadable because loadAd answers it from the cached result.
            case LOADED:
            case NOT_LOADED:
                return true;
            case SHOWING:
                // Log that the ad is already showing, if logging is allowed
                if (shouldLog) log("Ad is already showing.");
                return false;
            case LOADING:
                // Log that the ad is already loading, if logging is allowed
                if (shouldLog) log("Ad is already loading.");
                return false;
            default:
                // If the ad is in an unknown state, it cannot be loaded
                return false;
        }
    }

    /**
     * Checks if the ad can be shown.
     *
     * @param shouldLog Whether to log the reason if the ad cannot be shown.
     * @return true if the ad can be shown, false otherwise.
     */
    public boolean isReady(boolean shouldLog) {
        switch (state) {
            // Only a fully loaded ad can be shown. LOADING and NOT_LOADED both take the default
            // branch.
            case LOADED:
                // Ad can be shown if it is loaded
                return true;
            case SHOWING:
                // Log the reason if the ad is already showing, if logging is allowed
                if (shouldLog) log("Ad is already showing.");
                return false;
            default:
                // Log the reason if the ad is not loaded, if logging is allowed
                if (shouldLog) log("Ad is not loaded yet.");
                return false;
        }
    }

    public boolean isLastAdapter() {
        // With three adapters, index 2 is last. The check is an equality, so it holds only when
        // the index sits exactly on the final position.
        return CoreServices.mediationManager.getAdapters().size() - 1 == this.adapterIndex;
    }

    private void startLoad(Activity activity) {
        trackEvent("ad_start_load");

        MediationAdapter currentAdapter = getAdapter();
        String adapterClassName = SdkUtils.getFormattedClassName(currentAdapter.getClass());

        // A missing config is reported as a load failure with code 1, which goes through the
        // normal waterfall and advances to the next adapter.
        if (this.adConfig == null) {
            String errorMessage = SdkUtils.getFormattedClassName(MediationInterstitialAdapter.class) + " | " + adapterClassName;
            onAdLoadFailed(new AdException(AdException.Code.INTERNAL_ERROR, errorMessage));
            return;
        }

        String latestVersion;
        String minVersion;
        String currentVersion;
        // The Dortanex adapter is checked against the top-level config and a fixed version of 1.2.0.
        // Other adapters use their own per-adapter config entry and their reported version.
        if (isDortanexAdapter()) {
            latestVersion = this.adConfig.latestVersion;
            minVersion = this.adConfig.minVersion;
            currentVersion = "1.2.0";
        } else {
            MediationConfig.AdapterConfig config = this.adConfig.getAdapterConfig(adapterClassName);
            latestVersion = config.latestVersion;
            minVersion = config.minVersion;
            currentVersion = getAdapter().getAdapterVersion();
        }
        boolean isDeprecated = SdkUtils.isDeprecatedVersion(minVersion, currentVersion);
        boolean hasUpdate = SdkUtils.isNewVersionAvailable(latestVersion, currentVersion);
        // A deprecated version fails with code 8 and falls through to the next adapter. A newer
        // available version only logs and loading continues.
        if (isDeprecated) {
            log("You use " + adapterClassName + " " + currentVersion + " which is deprecated. Please upgrade to " + adapterClassName + " " + latestVersion);
            onAdLoadFailed(new AdException(AdException.Code.DEPRECATED_ERROR));
            return;
        }
        if (hasUpdate) {
            log("You use " + adapterClassName + " " + currentVersion + ". Please upgrade to " + adapterClassName + " " + latestVersion);
        }

        if (getAdapter().isInitialized()) {
            onLoad(activity, getAdapter());
        } else {
            CoreServices.mediationManager.initialize(
                    activity,
                    createInitParams(getAdapter()),
                    this.adapterIndex,
                    new AdapterInitializationListener() {
                        @Override
                        public void onInitializationFailed(AdException error) {
                            onAdLoadFailed(error);
                        }

                        @Override
                        public void onInitializationFinished() {
                            // getAdapter() is read when the callback fires, so it resolves against
                            // adapterIndex at that time.
                            onLoad(activity, getAdapter());
                        }
                    }
            );
        }
    }

    private static final int ADAPTER_INITIALIZATION_MAX_RETRY = 2;

    public void setInitRetries(int number) {
        this.initRetries = number;
    }

    private void setLoadedInfo(MediationInfo loadedInfo) {
        this.loadedInfo = loadedInfo;
    }

    /**
     * Registers the ad request for IronSource networks and reports the outcome as an event;
     * the ad is marked as loaded either way.
     * <p>
     * For other networks the ad is marked as loaded immediately.
     *
     * @param mediationInfo Information about the mediation partner and ad network.
     */
    public void registerAdRequest(MediationInfo mediationInfo) {
        // For IronSource networks the loader stays LOADING until the request registration answers.
        // Success, a non-200 response and a network failure all end in notifyLoaded, so
        // registration never blocks the ad. Without a requestID (no ad response came before, as
        // for a banner) registerRequest sends nothing and never answers, so the ad is loaded at once.
        String requestId = this.getMergedParams().get("requestID");
        if (mediationInfo.networkName.contains("IronSource") && requestId != null) {
            CoreServices.analyticsService.registerRequest(mediationInfo, requestId, this.placementId, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    trackEvent("ad_request_failed");
                    // OkHttp runs this callback off the main thread, so the state change is posted
                    // to the activity's UI thread. This needs the activity stored by loadAd to be
                    // non-null.
                    getActivity(AbstractAdLoader.this).runOnUiThread(this::notifyLoadedOnFailure);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                    if (response.code() == 200) {
                        trackEvent("ad_request_registered");
                    } else {
                        trackEvent("ad_request_failed");
                    }
                    
                    getActivity(AbstractAdLoader.this).runOnUiThread(this::notifyLoadedOnSuccess);
                }

                private void notifyLoadedOnSuccess() {
                    AbstractAdLoader.this.notifyLoaded();
                }


                private void notifyLoadedOnFailure() {
                    AbstractAdLoader.this.notifyLoaded();
                }
            });
        } else {
            this.notifyLoaded();
        }
    }

    public void log(String message) {
        if (this.debugMode) {
            // Nothing is logged unless debug mode is on. The tag comes from the CABINET extra.
            Log.i(this.extras.get("CABINET"), message);
        }
    }

    public boolean isUserConsentGranted() {
        return userConsent;
    }

    public boolean isDortanexAdapter() {
        String adapterClassName = SdkUtils.getFormattedClassName(this.getAdapter().getClass());
        // This is an exact match on the formatted class name, while getServerParameters matches
        // with contains.
        return Objects.equals(adapterClassName, "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    public boolean isLoading() {
        return this.state == AdState.LOADING;
    }

    public AdapterInitializationParameters createInitParams(MediationAdapter adapter) {
        // Each getter reads the loader's fields at call time, so later changes to metadata,
        // consent or debug mode are seen by the adapter.
        return new AdapterInitializationParameters() {
            @Override
            public HashMap<String, String> getMetaData() {
                return AbstractAdLoader.getMetaData(AbstractAdLoader.this);
            }

            @Override
            public boolean isDebugMode() {
                return AbstractAdLoader.isDebugMode(AbstractAdLoader.this);
            }

            @Override
            public boolean hasUserConsent() {
                return AbstractAdLoader.hasUserConsent(AbstractAdLoader.this);
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                // Only the listed adapters get keys. Any other adapter gets an empty map, and a
                // missing source key yields a null value.
                HashMap<String, String> mergedParams = AbstractAdLoader.this.getMergedParams();
                HashMap<String, String> serverParameters = new HashMap<>();
                String currentAdapterName = SdkUtils.getFormattedClassName(adapter.getClass());
                if (currentAdapterName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
                    serverParameters.put("app_id", mergedParams.get("publisherID"));
                } else if (currentAdapterName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
                    serverParameters.put("app_id", mergedParams.get("ironSourceAppID"));
                } else if (currentAdapterName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
                    serverParameters.put("app_id", mergedParams.get("mintegralAppID"));
                    serverParameters.put("api_key", mergedParams.get("mintegralApiKey"));
                }
                return serverParameters;
            }
        };
    }

    public void setAdConfig(MediationConfig.AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void trackView(MediationInfo mediationInfo) {
        // View tracking is sent only when the network name contains IronSource, matching
        // registerAdRequest.
        if (mediationInfo.networkName.contains("IronSource")) {
            String requestID = this.getMergedParams().get("requestID");
            CoreServices.analyticsService.trackView(requestID);
        }
    }

    public void trackClick(MediationInfo mediationInfo) {
        if (mediationInfo.networkName.contains("IronSource")) {
            String requestID = this.getMergedParams().get("requestID");
            CoreServices.analyticsService.trackClick(requestID);
        }
    }

}
