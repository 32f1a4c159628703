package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Rewarded lifecycle callbacks; onRewardedFinished means the user has earned the reward.
 */
public interface RewardedListener {
    void onRewardedLoaded(AdPayload adPayload);

    void onRewardedLoadFail(AdPayload adPayload, AdException adException);

    void onRewardedShown(AdPayload adPayload);

    void onRewardedShowFailed(AdPayload adPayload, AdException adException);

    void onRewardedClosed(AdPayload adPayload);

    void onRewardedFinished(AdPayload adPayload);
}
