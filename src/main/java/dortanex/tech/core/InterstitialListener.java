/*
 * Callbacks for one interstitial's load, show and close; the two failure callbacks also carry an
 * AdException, the others only the payload's placement.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Interstitial lifecycle callbacks an app sets with DortanexCore.setInterstitialListener.
 */
public interface InterstitialListener {
    void onInterstitialLoaded(AdPayload adPayload);

    void onInterstitialLoadFail(AdPayload adPayload, AdException adException);

    void onInterstitialShown(AdPayload adPayload);

    void onInterstitialShowFailed(AdPayload adPayload, AdException adException);

    void onInterstitialClosed(AdPayload adPayload);
}
