/*
 * Keeps a rewarded-ad mediation listener and relays each SDK event to it, holding no other state.
 */
package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.VideoCallbacks;
import dortanex.tech.unfiled.RewardedAdapterListener;

/**
 * Forwards rewarded SDK callbacks the same way DortanexInterstitialListener does, and adds the
 * reward callback.
 */
class DortanexRewardedListener implements VideoCallbacks {

    private final RewardedAdapterListener listener;

    DortanexRewardedListener (RewardedAdapterListener listener) {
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
        // mapError calls contains on the error, so the SDK must pass a non-null string here.
        listener.onAdLoadFailed(DortanexAdapter.mapError(error, info));
    }

    @Override
    public void onClicked() {
        listener.onClicked(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onFinished() {
        // Only the SDK's finished event grants the reward; a close with no finished event reports
        // only onAdClosed.
        listener.onUserRewarded();
    }
}
