package dortanex.tech.dsp.unfiled;

/**
 * Adds the end of the video, which earns the reward.
 */
public interface VideoCallbacks extends InterstitialCallbacks {
	void onFinished();
}
