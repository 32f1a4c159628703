/*
 * Runs one placement's interstitial through a mediation network adapter and relays the adapter's
 * reports to the app's InterstitialListener. onLoad and onShow give the adapter a new parameter
 * object, with this object as its callback target, so load, shown, closed and error reports come
 * back here. Each report goes to the base loader where this class calls it, is logged through
 * trackEvent, and is then forwarded to the listener with a fresh payload. Errors first get this
 * class's name set as their cause.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import java.util.HashMap;

import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.MediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class MediationInterstitialAdapter extends AbstractAdLoader implements InterstitialAdapterListener {
    /**
     * Used by every callback with no null check, so a caller that wants no events can supply a
     * NoOpInterstitialListener.
     */
    private final InterstitialListener listener;

    public MediationInterstitialAdapter(String placementId, InterstitialListener listener) {
        super(placementId);
        this.listener = listener;
    }

    /**
     * Built again on each onLoad and onShow; the adapter class name is captured once here, while
     * the merged params are read anew on every getter call.
     */
    private AdapterParameters buildAdParameters() {
        // getAdapter() must be non-null here, or this line throws NullPointerException.
        final String adapterClassName = SdkUtils.getFormattedClassName(getAdapter().getClass());
        return new AdapterParameters() {
            @Override
            public String getAdUnitId() {
                // Each network reads its unit id from its own key, and an unmatched adapter
                // gets null.
                if (adapterClassName.contains("dortanex.tech.adapters.dortanex.DortanexAdapter")) {
                    return getMergedParams().get("coreInterstitialUnitId");
                } else if (adapterClassName.contains("dortanex.tech.adapters.yandex.YandexAdapter")) {
                    return getMergedParams().get("yandexInterstitialUnitID");
                } else if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
                    return getMergedParams().get("mintegralInterstitialUnitId");
                } else if (adapterClassName.contains("dortanex.tech.adapters.applovin.ApplovinAdapter")) {
                    return getMergedParams().get("applovinInterstitialUnitID");
                }
                return null;
            }

            @Override
            public String getThirdPartyAdPlacementId() {
                // Only the Mintegral and IronSource names give a placement id; the IronSource
                // adapter, which has no branch above, gets a placement id but a null unit id.
                if (adapterClassName.contains("dortanex.tech.adapters.mintegral.MintegralAdapter")) {
                    return getMergedParams().get("mintegralInterstitialPlacementId");
                } else if (adapterClassName.contains("dortanex.tech.adapters.ironsource.IronSourceAdapter")) {
                    return getMergedParams().get("ironSourceInterstitialPlacementID");
                }
                return null;
            }

            @Override
            public HashMap<String, String> getServerParameters() {
                // The merged params, with the app's settings (PUBLISHER_URL, CABINET, PLATFORM).
                // A fresh map is returned on each call, so changes made by one caller never reach
                // another.
                return getMergedParams();
            }

            @Override
            public boolean hasUserConsent() {
                // Consent is asked of the outer loader on each call, not captured when the
                // parameters are built.
                return MediationInterstitialAdapter.this.isUserConsentGranted();
            }
        };
    }

    @Override
    public void notifyLoaded() {
        // The base handling runs first, then tracking, then the listener, so the listener is told
        // only after the base class has seen the event.
        super.notifyLoaded();
        this.trackEvent("onInterstitialLoaded");
        this.listener.onInterstitialLoaded(this.createPayload());
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.trackEvent("onInterstitialAdClosed");
        this.listener.onInterstitialClosed(this.createPayload());
    }

    @Override
    public void onAdShowFailed(AdException error) {
        super.onAdShowFailed(error);
        this.trackEvent("onInterstitialShowFailed: " + error.getDescription());
        // This changes the error object passed in, so the listener receives it with this class's
        // formatted name as its cause.
        error.setCaused(SdkUtils.getFormattedClassName(MediationInterstitialAdapter.class));
        this.listener.onInterstitialShowFailed(this.createPayload(), error);
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        super.onAdShown(mediationInfo);
        this.trackEvent("onInterstitialShown");
        this.listener.onInterstitialShown(this.createPayload());
    }

    @Override
    public void onShow(Activity activity, MediationAdapter adapter) {
        // Passing this as the adapter's listener is what routes the show results back to
        // onAdShown, onAdShowFailed and onAdClosed.
        adapter.showInterstitial(activity, this.buildAdParameters(), this);
    }

    @Override
    public void onLoad(Activity activity, MediationAdapter adapter) {
        // Passing this as the adapter's listener sends load results back to notifyLoaded or
        // onLoadError.
        adapter.loadInterstitial(activity, this.buildAdParameters(), this);
    }

    @Override
    public String getAdType() {
        return "interstitial";
    }

    @Override
    public void release() {
        // The adapter's interstitial is destroyed before the base release runs.
        this.getAdapter().destroyInterstitial();
        super.release();
    }

    @Override
    public void onLoadError(AdException error) {
        // The logged text includes the error's description; for example, a description of
        // "timeout" logs "onInterstitialLoadFail: timeout".
        this.trackEvent("onInterstitialLoadFail: " + error.getDescription());
        error.setCaused(SdkUtils.getFormattedClassName(MediationInterstitialAdapter.class));
        this.listener.onInterstitialLoadFail(this.createPayload(), error);
    }
}
