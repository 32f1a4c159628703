/*
 * Connects one rewarded placement to a mediation adapter and relays its results to a
 * RewardedListener. onLoad and onShow pass the adapter parameters from createParameters and this
 * object as its listener. The adapter's reward, shown, closed and failure events come back here,
 * are logged, and are forwarded with a new payload from createPayload. Unit and placement ids are
 * chosen per adapter by matching its class name.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import java.util.HashMap;

import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class RewardedMediationAdapter extends AbstractAdLoader implements RewardedAdapterListener {
    private final RewardedListener listener;

    public RewardedMediationAdapter(String placementId, RewardedListener listener) {
        super(placementId);
        this.listener = listener;
    }

    @Override
    public String getAdType() {
        return "rewarded";
    }

    @Override
    public void onUserRewarded() {
        log("onRewardedFinished");
        // A granted reward is reported to the listener as finished.
        listener.onRewardedFinished(createPayload());
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        log("onRewardedShown");
        listener.onRewardedShown(createPayload());

    }

    @Override
    public void onAdClosed() {
        // Base handling runs before the listener hears of the close.
        super.onAdClosed();
        log("onRewardedClosed");
        listener.onRewardedClosed(createPayload());
    }

    @Override
    public void onLoad(Activity context, MediationAdapter adapter) {
        adapter.loadRewarded(context, createParameters(), this);
    }

    @Override
    public void onLoadError(AdException error) {
        log("onRewardedLoadFail: " + error.getDescription());
        // The error is attributed to this class before it reaches the listener.
        error.setCaused(SdkUtils.getFormattedClassName(RewardedMediationAdapter.class));
        listener.onRewardedLoadFail(createPayload(), error);
    }

    @Override
    public void notifyLoaded() {
        super.notifyLoaded();
        log("onRewardedLoaded");
        listener.onRewardedLoaded(createPayload());

    }

    @Override
    public void onShow(Activity context, MediationAdapter adapter) {
        adapter.showRewarded(context, createParameters(), this);
    }

    @Override
    public void onAdShowFailed(AdException exception) {
        super.onAdShowFailed(exception);
        log("onRewardedShowFailed: " + exception.getDescription());
        exception.setCaused(SdkUtils.getFormattedClassName(RewardedMediationAdapter.class));
        listener.onRewardedShowFailed(createPayload(), exception);

    }

    @Override
    public void release() {
        // The adapter's rewarded ad is destroyed before the base release runs.
        getAdapter().destroyRewarded();
        super.release();
    }

    // Unit and placement ids are picked from the merged params by the adapter's class name.
    public AdapterParameters createParameters(){
        // The class name is read once per parameters object, so the ids follow whichever adapter
        // this loader held when createParameters was called.
        String adapterClassName = getAdapter().getClass().getName();
       return new AdapterParameters() {
            @Override
            public String getAdUnitId() {
                // Matching is by substring. Each branch reads one key, with its casing as written,
                // from newly fetched merged params, and a missing key gives null. For example, an
                // adapter of class dortanex.tech.adapters.yandex.YandexAdapter gets the value
                // stored under yandexRewardedUnitID.
                if(adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")){
                   return getMergedParams().get("coreRewardedUnitId");
                }
                else if(adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")){
                    return getMergedParams().get("yandexRewardedUnitID");
                }
                else if(adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")){
                    return getMergedParams().get("mintegralRewardedUnitId");
                }
                else if(adapterClassName.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")){
                    return getMergedParams().get("applovinRewardedUnitID");
                }
                // IronSource and any unlisted adapter get no unit id.
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                // Only Mintegral and IronSource take a placement id.
                if(adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")){
                    return getMergedParams().get("mintegralRewardedPlacementId");
                }
                else  if(adapterClassName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")){
                    return getMergedParams().get("ironSourceRewardedPlacementID");
                }
                // Every other adapter gets no placement id.
                return null;
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                // A new copy of the merged params each time, with the app's settings.
                return getMergedParams();
            }

            @Override
            public boolean hasUserConsent() {
                // Consent is read on each call, so a change made after the parameters are built is
                // still seen.
                return isUserConsentGranted();
            }
        };
    }
}
