package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;

import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;

/**
 * Rewarded video: shown in RewardedAdActivity, which asks before closing an unfinished video.
 */
public class RewardedAd extends VideoAd {

	public RewardedAd(String publisherID, String unitID) {
		super(publisherID, unitID);
	}

	@Override
	protected Intent getIntent(Activity activity) {
		return new Intent(activity, RewardedAdActivity.class);
	}
}
