/*
 * Plays a full-screen video ad by putting a player page, read from the app's assets, into the
 * WebView and letting that page drive playback through a JavaScript bridge. load reads and caches
 * the page, then hands off to the base class load. The page asks the bridge for the ad markup and
 * reports load, progress, errors and completion back. Completion is announced as an EventBus
 * FinishEvent keyed by uuid, which onFinishEvent handles by clearing isShowing and dropping the
 * markup.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.presentation.activities.VideoAdActivity;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.DspExceptions;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.VideoCallbacks;

/**
 * Full-screen video ad. It loads a local player page into the WebView, and the page fetches the ad
 * markup through the "DortanexSDK" JavaScript bridge.
 */
public class VideoAd extends BaseFullscreenAd<VideoCallbacks> {
	/**
	 * Player page text, read once from assets and then reused; it stays null while the read keeps
	 * failing, so each later load tries the read again.
	 */
	private String template;
	private final JsInterface jsInterface;

	public VideoAd(
		String publisherID,
		String unitID
	) {
		super(publisherID, unitID);
		jsInterface = new JsInterface(this);
		// No-op callbacks give load and the bridge a target before the app supplies its own.
		setCallbacks(new DummyVideoAdCallbacks());
	}

	@Override
	public void load(Activity activity) {
		// Calls made while a load or a show is in progress are ignored, and no callback fires for
		// them.
		if (!isLoading && !isShowing) {
			if (isLoaded()) {
				callbacks.onLoaded();
			} else {
				if (template == null) {
					template = loadTemplate(activity);
				}
				if (template == null) {
					callbacks.onLoadFailed(DspExceptions.errorLoadTemplate, getRequestInfo());
				} else {
					super.load(activity);
				}
			}
		}
	}

	@Override
	protected void loadMarkup(WebView webView, AdResponse response) {
		// The response is not used here; the page fetches the markup itself through the bridge's
		// getAdMarkup.
		webView.loadDataWithBaseURL(
			"https://ads.example/ad",
			template,
			"text/html",
			null,
			null
		);
	}

	@Override
	protected Intent getIntent(Activity activity) {
		return null;
	}

	@Override
	protected int getType() {
		return 2;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_ad;
	}

	@Override
	protected void installWebView() {
		super.installWebView();
		webView.setWebChromeClient(new WebChromeClientCustomPoster());
		// A bridge object is only visible to pages loaded after it is added, so this must run
		// before loadMarkup.
		webView.addJavascriptInterface(jsInterface, "DortanexSDK");
	}

	@Override
	protected void onWebViewLoaded() {}

	private String loadTemplate(Activity activity) {
		try (
			InputStream stream = activity.getAssets().open("player.html");
			BufferedReader br = new BufferedReader(new InputStreamReader(stream))
		) {
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line endings, so the lines are joined end to end with no separator
			// between them.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		}
	}

	@Subscribe
	public void onFinishEvent(VideoAdActivity.FinishEvent event) {
		// EventBus hands each FinishEvent to every registered subscriber, so only the event
		// carrying this ad's uuid is acted on.
		if (event.id.equals(uuid)) {
			isShowing = false;
			resetAdMarkup();
		}
	}

	@SuppressWarnings("unused")
	private class JsInterface {
		final VideoAd ad;

		private JsInterface(VideoAd ad) {
			this.ad = ad;
		}

		@JavascriptInterface
		public String getAdMarkup() {
			String adMarkup = ad.getAdMarkup();
			return adMarkup == null ? "" : adMarkup;
		}

		@JavascriptInterface
		public void reportProgress(float currentTime, float duration) {
			// Seconds left are rounded to the nearest whole second: with duration 30.0 and
			// currentTime 12.4, 17.6 becomes 18.
			int secondsLeft = Math.round(duration - currentTime);
			activity.runOnUiThread(
				() -> EventBus.getDefault().post(new VideoAdActivity.ProgressEvent(uuid, secondsLeft))
			);
		}

		@JavascriptInterface
		public void reportLoad() {
			isLoading = false;
			activity.runOnUiThread(
				() -> callbacks.onLoaded()
			);
		}

		@JavascriptInterface
		public void reportError(String message) {
			// Errors reported while the ad is on screen are dropped, so onLoadFailed only fires
			// for failures during loading.
			if (isShowing) return;
			isLoading = false;
			resetAdMarkup();
			activity.runOnUiThread(
				() -> callbacks.onLoadFailed(DspExceptions.errorVideoPlayback + " " + message, getRequestInfo())
			);
			EventBus.getDefault().post(new FullscreenAdActivity.FailEvent(uuid));
		}

		@JavascriptInterface
		public void reportComplete() {
			EventBus.getDefault().post(new VideoAdActivity.FinishEvent(uuid));
			resetAdMarkup();
			activity.runOnUiThread(
				() -> callbacks.onFinished()
			);
		}
	}

	protected static class DummyVideoAdCallbacks implements VideoCallbacks {

		@Override
		public void onLoaded() {

		}

		@Override
		public void onLoadFailed(String message, RequestInfo requestInfo) {

		}

		@Override
		public void onShown() {

		}

		@Override
		public void onClosed() {

		}

		@Override
		public void onClicked() {

		}

		@Override
		public void onFinished() {

		}
	}

	private static class WebChromeClientCustomPoster extends WebChromeClient {

		@Override
		public Bitmap getDefaultVideoPoster()
		{
			// A fresh ARGB_8888 bitmap is fully transparent, so the platform's default poster is
			// replaced by a blank 10 by 10 image.
			return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		}
	}
}
