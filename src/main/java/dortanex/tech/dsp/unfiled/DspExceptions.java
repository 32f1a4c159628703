package dortanex.tech.dsp.unfiled;

/**
 * Message strings, not exception types. They are passed as the message to onLoadFailed.
 */
public abstract class DspExceptions {
	public static final String errorReceivingResponse = "Error receiving a response.";
	public static final String incorrectAdUnit = "Incorrect unitID! UnitID is setup for different ad type.";
	public static final String errorLoadTemplate = "Failed to load video player template.";
	/**
	 * VideoAd appends a space and the player's message to this text.
	 */
	public static final String errorVideoPlayback = "Video playback error.";
}
