package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.InterstitialCallbacks;
import dortanex.tech.unfiled.InterstitialAdapterListener;

/**
 * Forwards interstitial SDK callbacks to the mediation listener. It attaches the fixed
 * MediationInfo to load, show and click events. Load errors are translated by
 * DortanexAdapter.mapError.
 */
class DortanexInterstitialListener implements InterstitialCallbacks {

    private final InterstitialAdapterListener listener;

    DortanexInterstitialListener (InterstitialAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoaded() {
        listener.onAdLoaded(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onShown() {
        listener.onAdShown(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onLoadFailed(String error, RequestInfo info) {
        listener.onAdLoadFailed(DortanexAdapter.mapError(error, info));
    }

    @Override
    public void onClicked() {
        listener.onClicked(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onClosed() {
        // The close callback carries no mediation info.
        listener.onAdClosed();
    }
}
