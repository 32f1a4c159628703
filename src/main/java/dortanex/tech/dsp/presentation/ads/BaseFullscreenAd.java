/*
 * Drives one ad unit through load, show and close. load builds an AdRequest, adds the advertising
 * id and location only when allowed, and posts it; a valid answer of the subclass's type becomes
 * adMarkup and is loaded into a fresh WebView, and the subclass decides when loading ends. show
 * registers this object on the EventBus and starts the ad screen with the uuid; the screen's
 * CreatedEvent places the WebView in the subclass's layout, and its CloseEvent unregisters and
 * clears the markup. isLoading, isShowing and adMarkup together decide isLoaded and whether show
 * runs.
 */
package dortanex.tech.dsp.presentation.ads;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dortanex.tech.dsp.R;
import dortanex.tech.dsp.data.repositories.AdvertisingRepositoryImpl;
import dortanex.tech.dsp.data.repositories.DeviceAddressRepositoryImpl;
import dortanex.tech.dsp.data.repositories.InflateLayoutRepositoryImpl;
import dortanex.tech.dsp.data.repositories.LocationRepositoryImpl;
import dortanex.tech.dsp.data.repositories.PermissionRepositoryImpl;
import dortanex.tech.dsp.data.repositories.RequestRepositoryImpl;
import dortanex.tech.dsp.domain.repositories.RequestRepository;
import dortanex.tech.dsp.domain.usecases.CreateResponseUsecase;
import dortanex.tech.dsp.domain.usecases.GetDeviceAddressUsecase;
import dortanex.tech.dsp.domain.usecases.GetLastLocationUsecase;
import dortanex.tech.dsp.domain.usecases.GetViewUsecase;
import dortanex.tech.dsp.presentation.activities.FullscreenAdActivity;
import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdRequestLocation;
import dortanex.tech.dsp.unfiled.AdRequestSdkInfo;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.DspExceptions;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.InterstitialCallbacks;

/**
 * A full-screen ad of the ad server. load requests it and loads the answer into a WebView; show
 * opens the activity of getIntent, which talks to the ad through the EventBus events of
 * FullscreenAdActivity. The callbacks of a load run on the UI thread.
 */
public abstract class BaseFullscreenAd<C extends InterstitialCallbacks> {
	private static final String SDK_VERSION = "1.2.0";
	private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

	/**
	 * Random per instance; every Subscribe handler drops events whose id differs, since other ads
	 * post on the same bus.
	 */
	protected final String uuid = UUID.randomUUID().toString();
	protected Activity activity;
	protected WebView webView;
	protected C callbacks;
	/**
	 * Set by load; cleared by fail or by the subclass once the WebView holds the ad.
	 */
	protected boolean isLoading;
	protected boolean isShowing;

	private final String publisherID;
	private final String unitID;
	private final RequestRepository requestRepository = new RequestRepositoryImpl();
	/**
	 * Shared by the ad request and the trackers; a timeout reaches onFailure as an
	 * InterruptedIOException.
	 */
	private final OkHttpClient httpClient = new OkHttpClient.Builder()
		.connectTimeout(10L, TimeUnit.SECONDS)
		.writeTimeout(10L, TimeUnit.SECONDS)
		.readTimeout(10L, TimeUnit.SECONDS)
		.build();

	private boolean userConsent;
	private String publisherUrl;
	private String cabinetName;
	private String platform;
	private AdResponse response;
	/**
	 * Null until an answer arrives; it is set from every answer, failed ones included, so
	 * onLoadFailed can report it.
	 */
	private RequestInfo requestInfo;
	/**
	 * Set only from a valid answer and cleared on close, so isLoaded turns false once a shown ad
	 * closes.
	 */
	private String adMarkup;

	public BaseFullscreenAd(String publisherID, String unitID) {
		this.publisherID = publisherID;
		this.unitID = unitID;
	}

	protected abstract void loadMarkup(WebView webView, AdResponse response);

	protected abstract Intent getIntent(Activity activity);

	/**
	 * The ad type the server must answer with: 1 for an interstitial, 2 for a video.
	 */
	protected abstract int getType();

	protected abstract int getLayoutId();

	/**
	 * Called when the WebView has finished loading a page.
	 */
	protected abstract void onWebViewLoaded();

	/**
	 * Read when load builds the request, so it must be set before load to have any effect.
	 */
	public void setUserConsent(boolean userConsent) {
		this.userConsent = userConsent;
	}

	/**
	 * The publisher URL and cabinet name only travel to the ad screen, as extras in show.
	 */
	public void setPublisherUrl(String publisherUrl) {
		this.publisherUrl = publisherUrl;
	}

	public void setCabinetName(String cabinetName) {
		this.cabinetName = cabinetName;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Must be set before load; the failure, click and screen handlers call it directly.
	 */
	public void setCallbacks(C callbacks) {
		this.callbacks = callbacks;
	}

	/**
	 * Example: a valid answer sets adMarkup while isLoading is still true, so this stays false
	 * until the subclass clears isLoading; after close resets the markup it is false again.
	 */
	public boolean isLoaded() {
		return adMarkup != null && !isLoading;
	}

	protected RequestInfo getRequestInfo() {
		return requestInfo;
	}

	protected String getAdMarkup() {
		return adMarkup;
	}

	protected void resetAdMarkup() {
		adMarkup = null;
	}

	/**
	 * Gathers the request, then posts it to the ad endpoint. The advertising id is asked for only
	 * with the user's consent, the location only with the location permission.
	 */
	public void load(Activity activity) {
		this.activity = activity;
		isLoading = true;
		AdRequest request = new AdRequest();
		request.setPublisherID(publisherID);
		request.setUnitID(unitID);
		request.setBundleID(activity.getPackageName());
		request.setAppName(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
		request.setUserAgent(WebSettings.getDefaultUserAgent(activity));
		request.setWifiMacAddress(new GetDeviceAddressUsecase().execute(new DeviceAddressRepositoryImpl()));
		request.setSdkInfo(new AdRequestSdkInfo(SDK_VERSION, platform));
		// Both branches end in addLocation, which sends in both of its paths, so each load posts
		// one request; the ifa arrives in a callback.
		if (userConsent) {
			new AdvertisingRepositoryImpl().getIfa(activity, ifa -> {
				request.setIfa(ifa);
				addLocation(request);
			});
		} else {
			addLocation(request);
		}
	}

	private void addLocation(AdRequest request) {
		// Without the coarse location permission the request goes out with no location.
		if (!new PermissionRepositoryImpl().isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			sendRequest(request);
			return;
		}
		new GetLastLocationUsecase().execute(activity, location -> {
			// A null last location still sends the request, only without it.
			if (location != null) {
				request.setLocation(new AdRequestLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy()));
			}
			sendRequest(request);
		}, new LocationRepositoryImpl());
	}

	private void sendRequest(AdRequest adRequest) {
		Request request = new Request.Builder()
			.url(activity.getString(R.string.get_ad_endpoint))
			.post(RequestBody.create(requestRepository.createRequest(adRequest).toString(), MEDIA_TYPE_JSON))
			.build();
		// enqueue answers on an OkHttp thread, so anything that touches the callbacks or the
		// WebView is moved to the UI thread.
		httpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// DortanexAdapter.mapError knows a timeout by both of these texts.
				String reason = e instanceof InterruptedIOException ? "The request timed out." : e.getMessage();
				fail(DspExceptions.errorReceivingResponse + " " + reason);
			}

			@Override
			public void onResponse(Call call, Response httpResponse) {
				AdResponse adResponse = new CreateResponseUsecase().execute(httpResponse, requestRepository);
				// Taken before the checks, so the failures below also report this answer's
				// RequestInfo.
				requestInfo = RequestInfo.fromAdResponse(adResponse);
				if (adResponse.getError() != null) {
					fail(adResponse.getError().getMessage());
				} else if (adResponse.getType() != getType()) {
					fail(DspExceptions.incorrectAdUnit);
				} else {
					// Stored before the UI post, so the click handler and show find the response
					// already set.
					response = adResponse;
					adMarkup = adResponse.getAdm();
					activity.runOnUiThread(() -> {
						installWebView();
						loadMarkup(webView, adResponse);
					});
				}
			}
		});
	}

	private void fail(String message) {
		isLoading = false;
		activity.runOnUiThread(() -> callbacks.onLoadFailed(message, requestInfo));
	}

	/**
	 * A link the ad opens is a click: it goes to the browser and the click tracker is called.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void installWebView() {
		webView = new WebView(activity);
		// The fixed id lets a screen find this WebView with findViewById(R.id.webview).
		webView.setId(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets the page start media without a tap.
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				onWebViewLoaded();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true below stops the WebView itself from leaving the ad page.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				callTracker(response.getTrackerClick());
				callbacks.onClicked();
				return true;
			}
		});
	}

	public void show() {
		// Does nothing unless a load has completed and no show is running.
		if (!isLoaded() || isShowing) {
			return;
		}
		isShowing = true;
		// Registered before the screen starts, so this object is already listening when the
		// screen's CreatedEvent is posted.
		EventBus.getDefault().register(this);
		activity.startActivity(getIntent(activity)
			.putExtra(FullscreenAdActivity.EXTRA_ID, uuid)
			.putExtra(FullscreenAdActivity.EXTRA_CLOSE_TIMEOUT, response.getCloseTimeout())
			.putExtra(FullscreenAdActivity.PUBLISHER_URL, publisherUrl)
			.putExtra(FullscreenAdActivity.CABINET, cabinetName));
	}

	@Subscribe
	public void onCreatedEvent(FullscreenAdActivity.CreatedEvent event) {
		if (!event.id.equals(uuid)) {
			return;
		}
		// Index 0 puts the WebView beneath the layout's other children; the view tracker and
		// onShown follow only once the screen has been handed the view.
		new GetViewUsecase().execute(activity, getLayoutId(), view -> {
			((ViewGroup) view).addView(webView, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			EventBus.getDefault().post(new FullscreenAdActivity.SetViewEvent(uuid, view));
			callTracker(response.getTrackerView());
			callbacks.onShown();
		}, new InflateLayoutRepositoryImpl());
	}

	@Subscribe
	public void onCloseEvent(FullscreenAdActivity.CloseEvent event) {
		if (!event.id.equals(uuid)) {
			return;
		}
		// Unregistering ends this show's events; clearing the markup makes isLoaded false, so the
		// ad must be loaded again before another show.
		EventBus.getDefault().unregister(this);
		isShowing = false;
		resetAdMarkup();
		callbacks.onClosed();
	}

	private void callTracker(String url) {
		// A missing tracker URL is skipped; the call's result is ignored, and a response is closed
		// only to free its connection.
		if (url == null) {
			return;
		}
		httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response trackerResponse) {
				trackerResponse.close();
			}
		});
	}
}
