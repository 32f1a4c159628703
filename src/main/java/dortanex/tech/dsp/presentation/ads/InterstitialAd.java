/*
 * Interstitial subclass: it expects type 1, shows in InterstitialAdActivity and ends loading when
 * the WebView finishes the page.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.InterstitialCallbacks;

/**
 * HTML interstitial: the answer's markup is the page itself, and the ad is loaded when the page
 * is.
 */
public class InterstitialAd extends BaseFullscreenAd<InterstitialCallbacks> {

	public InterstitialAd(String publisherID, String unitID) {
		super(publisherID, unitID);
	}

	@Override
	protected void loadMarkup(WebView webView, AdResponse response) {
		// With a null base URL the page gets no web origin of its own.
		webView.loadDataWithBaseURL(null, response.getAdm(), "text/html", "UTF-8", null);
	}

	@Override
	protected Intent getIntent(Activity activity) {
		return new Intent(activity, InterstitialAdActivity.class);
	}

	@Override
	protected int getType() {
		return 1;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_interstitial_ad;
	}

	@Override
	protected void onWebViewLoaded() {
		// isLoading is cleared first, so isLoaded already reports true when onLoaded runs.
		isLoading = false;
		callbacks.onLoaded();
	}
}
