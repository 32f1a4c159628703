package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Rewarded listener whose callbacks all do nothing, used until the app sets its own.
 */
public final class DefaultRewardedListener implements RewardedListener {
    @Override
    public void onRewardedLoaded(AdPayload adPayload) {
    }

    @Override
    public void onRewardedLoadFail(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onRewardedShown(AdPayload adPayload) {
    }

    @Override
    public void onRewardedShowFailed(AdPayload adPayload, AdException adException) {
    }

    @Override
    public void onRewardedClosed(AdPayload adPayload) {
    }

    @Override
    public void onRewardedFinished(AdPayload adPayload) {
    }
}
