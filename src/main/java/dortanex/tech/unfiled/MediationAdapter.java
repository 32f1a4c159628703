package dortanex.tech.unfiled;

import android.app.Activity;

/**
 * A network adapter of the waterfall. AdapterManager creates each one by reflection with its
 * no-argument constructor.
 */
public interface MediationAdapter {
    String getAdapterVersion();

    String getSdkVersion();

    /**
     * The name events carry as their network name.
     */
    String getShortName();

    boolean isInitialized();

    void initialize(Activity activity, AdapterInitializationParameters params, AdapterInitializationListener listener);

    void loadInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener);

    void showInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener);

    void loadRewarded(Activity activity, AdapterParameters params, RewardedAdapterListener listener);

    void showRewarded(Activity activity, AdapterParameters params, RewardedAdapterListener listener);

    void destroyInterstitial();

    void destroyRewarded();

    /**
     * An adapter without banners has none to destroy.
     */
    default void destroyBanner() {
    }

    /**
     * An adapter without banners answers NOT_IMPLEMENTED_ERROR, so the waterfall moves on.
     */
    default void loadBanner(Activity activity, BannerAdapterParameters params, BannerAdapterListener listener) {
        listener.onAdLoadFailed(new AdException(AdException.Code.NOT_IMPLEMENTED_ERROR));
    }

    default void showBanner(Activity activity, BannerAdapterParameters params, BannerAdapterListener listener) {
        listener.onAdShowFailed(new AdException(AdException.Code.NOT_IMPLEMENTED_ERROR));
    }
}
