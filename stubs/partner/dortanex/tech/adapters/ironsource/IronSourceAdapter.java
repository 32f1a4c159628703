/*
 * STAND-IN partner adapter, not a real one: it wraps no ad network. It stands for the partner
 * adapters that AdapterManager looks for by name, so that the waterfall, the banner and the
 * partner tracking can run in the tests and the example. It answers at once: initialize needs an
 * "app_id" (else code 7), every load succeeds, every show is seen through to its end.
 */
package dortanex.tech.adapters.ironsource;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.MediationAdapter;

public class IronSourceAdapter implements MediationAdapter {
    private String appId;

    @Override
    public String getAdapterVersion() {
        return "1.0.0";
    }

    @Override
    public String getSdkVersion() {
        return "1.0.0";
    }

    @Override
    public String getShortName() {
        return "ironsource";
    }

    @Override
    public boolean isInitialized() {
        return appId != null;
    }

    @Override
    public void initialize(Activity activity, AdapterInitializationParameters params, AdapterInitializationListener listener) {
        String id = params.getServerParameters().get("app_id");
        if (id == null || id.isEmpty()) {
            listener.onInitializationFailed(new AdException(AdException.Code.AUTH_ERROR));
            return;
        }
        appId = id;
        listener.onInitializationFinished();
    }

    @Override
    public void loadInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {
        listener.onAdLoaded(info(params));
    }

    @Override
    public void showInterstitial(Activity activity, AdapterParameters params, InterstitialAdapterListener listener) {
        listener.onAdShown(info(params));
        listener.onAdClosed();
    }

    @Override
    public void loadRewarded(Activity activity, AdapterParameters params, RewardedAdapterListener listener) {
        listener.onAdLoaded(info(params));
    }

    @Override
    public void showRewarded(Activity activity, AdapterParameters params, RewardedAdapterListener listener) {
        listener.onAdShown(info(params));
        listener.onUserRewarded();
        listener.onAdClosed();
    }

    @Override
    public void loadBanner(Activity activity, BannerAdapterParameters params, BannerAdapterListener listener) {
        listener.onAdLoaded(info(params));
    }

    @Override
    public void showBanner(Activity activity, BannerAdapterParameters params, BannerAdapterListener listener) {
        MediationInfo info = info(params);
        listener.onAdShown(info);
        listener.onImpression(info);
    }

    @Override
    public void destroyInterstitial() {
    }

    @Override
    public void destroyRewarded() {
    }

    private static MediationInfo info(AdapterParameters params) {
        return new MediationInfo(params.getAdUnitId(), null, null, params.getThirdPartyAdPlacementId(), "IronSource");
    }
}
