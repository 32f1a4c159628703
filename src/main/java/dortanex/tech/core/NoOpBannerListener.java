/*
 * Banner listener whose every callback does nothing, for places that need a BannerListener when
 * the caller has no interest in banner events.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public final class NoOpBannerListener implements BannerListener {
    @Override
    public void onBannerShown(AdPayload adPayload) {
    }

    @Override
    public void onBannerShowFailed(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onBannerClosed(AdPayload adPayload) {
    }

    @Override
    public void onBannerLoaded(AdPayload adPayload) {
    }

    @Override
    public void onBannerLoadFailed(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onBannerImpression(AdPayload adPayload) {
    }
}
