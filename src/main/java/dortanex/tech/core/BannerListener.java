/*
 * Callbacks for a banner's load, show, impression and close events; each gets the ad's payload,
 * and the two failure callbacks also get an AdException.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface BannerListener {
    void onBannerShown(AdPayload adPayload);

    void onBannerShowFailed(AdPayload adPayload, AdException adException);

    void onBannerClosed(AdPayload adPayload);

    void onBannerLoaded(AdPayload adPayload);

    void onBannerLoadFailed(AdPayload adPayload, AdException adException);

    void onBannerImpression(AdPayload adPayload);
}
