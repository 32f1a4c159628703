/*
 * Connects one banner placement to a mediation adapter and relays the adapter's results to a
 * BannerListener. onLoad and onShow give the adapter a new parameters object from createParameters
 * and pass this object as its listener, so load, show, impression and failure events come back
 * here. Each event is logged and then forwarded with a new payload from createPayload. Errors are
 * first tagged with this class's formatted name through setCaused.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import java.util.HashMap;

import dortanex.tech.core.BannerListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class BannerMediationAdapter extends AbstractAdLoader implements BannerAdapterListener {

    private final BannerListener listener;
    /**
     * Set at construction and handed unchanged to every parameters object that createParameters
     * builds.
     */
    private final BannerConfig bannerConfig;

    public BannerMediationAdapter(String placementId, BannerListener listener, BannerConfig bannerConfig) {
        super(placementId);
        this.listener = listener;
        this.bannerConfig = bannerConfig;
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    @Override
    public void onLoad(Activity context, MediationAdapter adapter) {
       // This object is the callback target, so the adapter reports its results through the
       // methods of this class.
       adapter.loadBanner(context, createParameters(), this);
    }

    @Override
    public void onLoadError(AdException error) {
        log("onBannerLoadFail: " + error.getDescription());
        // The error is tagged after logging and before forwarding, so the listener receives it
        // already attributed to this class.
        error.setCaused(SdkUtils.getFormattedClassName(BannerMediationAdapter.class));
        listener.onBannerLoadFailed(createPayload(), error);
    }

    @Override
    public void onAdShowFailed(AdException exception) {
        super.onAdShowFailed(exception);
        log("onBannerShowFailed: " + exception.getDescription());
        exception.setCaused(SdkUtils.getFormattedClassName(BannerMediationAdapter.class));
        listener.onBannerShowFailed(createPayload(), exception);
    }

    @Override
    public void notifyLoaded() {
        super.notifyLoaded();
        log("onBannerLoaded");
        listener.onBannerLoaded(createPayload());
    }

    @Override
    public void onShow(Activity context, MediationAdapter adapter) {
        adapter.showBanner(context, createParameters(), this);
    }

    @Override
    public void release() {
        // The adapter's banner is destroyed before the base release runs.
        getAdapter().destroyBanner();
        super.release();
    }

    @Override
    public void onImpression(MediationInfo mediationInfo) {
        log("onBannerImpression");
        listener.onBannerImpression(createPayload());
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        log("onBannerShown");
        listener.onBannerShown(createPayload());
    }

    public BannerAdapterParameters createParameters(){
        String adapterClassName = getAdapter().getClass().getName();
        return new BannerAdapterParameters() {
            @Override
            public String getAdUnitId() {
                // Banners carry no unit or third-party placement id, so the adapter gets only
                // server parameters, consent and the banner config from this object.
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                return null;
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                // A new copy of the merged params each time, with the app's settings.
                return getMergedParams();
            }

            @Override
            public boolean hasUserConsent() {
                // Consent is read on each call rather than captured when the parameters are built,
                // so a later change is seen.
                return isUserConsentGranted();
            }

            @Override
            public BannerConfig getBannerConfig() {
                return bannerConfig;
            }
        };
    }
}
