package dortanex.tech.dsp.unfiled;

/**
 * What a full-screen ad reports. onLoadFailed gets one of the texts of DspExceptions or the
 * server's message, and the partner ids of the answer, if any.
 */
public interface InterstitialCallbacks {
	void onLoaded();

	void onLoadFailed(String message, RequestInfo requestInfo);

	void onShown();

	void onClicked();

	void onClosed();
}
