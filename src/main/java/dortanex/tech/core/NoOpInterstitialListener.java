/*
 * Interstitial listener whose every callback does nothing, for places that need an
 * InterstitialListener when the caller ignores interstitial events.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public final class NoOpInterstitialListener implements InterstitialListener {
    @Override
    public void onInterstitialLoadFail(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onInterstitialLoaded(AdPayload adPayload) {
    }

    @Override
    public void onInterstitialClosed(AdPayload adPayload) {
    }

    @Override
    public void onInterstitialShown(AdPayload adPayload) {
    }

    @Override
    public void onInterstitialShowFailed(AdPayload adPayload, AdException adException) {
    }
}
