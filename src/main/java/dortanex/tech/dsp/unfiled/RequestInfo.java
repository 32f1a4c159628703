/*
 * Carries a response's request ID and its per-network app, unit and placement IDs, and is what
 * VideoAd passes to onLoadFailed. fromAdResponse builds one by copying these values out of an
 * AdResponse. Every setter ignores null and empty text, so each field either stays null or keeps
 * the last non-empty value it was given. No setter can clear a field once it is set, and banner
 * size, markup and trackers are not carried over.
 */
package dortanex.tech.dsp.unfiled;

public class RequestInfo {
	/**
	 * Every field starts null and changes only when its setter receives non-empty text.
	 */
	private String requestID;
	private String ironSourceAppID;
	private String ironSourceInterstitialPlacementID;
	private String ironSourceRewardedPlacementID;
	private String yandexInterstitialUnitID;
	private String yandexRewardedUnitID;
	private String mintegralAppID;
	private String mintegralApiKey;
	private String mintegralInterstitialUnitID;
	private String mintegralInterstitialPlacementID;
	private String mintegralRewardedUnitID;
	private String mintegralRewardedPlacementID;
	private String applovinInterstitialUnitID;
	private String applovinRewardedUnitID;

	public String getRequestID() {
		return requestID;
	}

	/**
	 * Copies each value through its setter, so a null or "" in the response leaves the matching
	 * field null here. The fields are independent, so the order of the copies does not matter. A
	 * null adResponse throws NullPointerException at the first getter call.
	 */
	static public RequestInfo fromAdResponse(AdResponse adResponse) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setRequestID(adResponse.getRequestID());
		requestInfo.setYandexInterstitialUnitID(adResponse.getYandexInterstitialUnitID());
		requestInfo.setYandexRewardedUnitID(adResponse.getYandexRewardedUnitID());
		requestInfo.setIronSourceAppID(adResponse.getIronSourceAppID());
		requestInfo.setIronSourceInterstitialPlacementID(adResponse.getIronSourceInterstitialPlacementID());
		requestInfo.setIronSourceRewardedPlacementID(adResponse.getIronSourceRewardedPlacementID());
		requestInfo.setMintegralAppID(adResponse.getMintegralAppID());
		requestInfo.setMintegralApiKey(adResponse.getMintegralApiKey());
		requestInfo.setMintegralInterstitialUnitID(adResponse.getMintegralInterstitialUnitID());
		requestInfo.setMintegralInterstitialPlacementID(adResponse.getMintegralInterstitialPlacementID());
		requestInfo.setMintegralRewardedUnitID(adResponse.getMintegralRewardedUnitID());
		requestInfo.setMintegralRewardedPlacementID(adResponse.getMintegralRewardedPlacementID());
		requestInfo.setApplovinInterstitialUnitID(adResponse.getApplovinInterstitialUnitID());
		requestInfo.setApplovinRewardedUnitID(adResponse.getApplovinRewardedUnitID());
		return requestInfo;
	}

	/**
	 * For example, setRequestID("abc") followed by setRequestID("") leaves "abc" in place, because
	 * empty input is skipped rather than stored.
	 */
	public void setRequestID(String requestID) {
		if (requestID != null && !requestID.isEmpty()) {
			this.requestID = requestID;
		}
	}

	public String getIronSourceAppID() {
		return ironSourceAppID;
	}

	/**
	 * Same rule as setRequestID: empty or null input keeps the current value.
	 */
	public void setIronSourceAppID(String ironSourceAppID) {
		if (ironSourceAppID != null && !ironSourceAppID.isEmpty()) {
			this.ironSourceAppID = ironSourceAppID;
		}
	}

	public String getIronSourceInterstitialPlacementID() {
		return ironSourceInterstitialPlacementID;
	}

	public void setIronSourceInterstitialPlacementID(String ironSourceInterstitialPlacementID) {
		if (ironSourceInterstitialPlacementID != null && !ironSourceInterstitialPlacementID.isEmpty()) {
			this.ironSourceInterstitialPlacementID = ironSourceInterstitialPlacementID;
		}
	}

	public String getIronSourceRewardedPlacementID() {
		return ironSourceRewardedPlacementID;
	}

	public void setIronSourceRewardedPlacementID(String ironSourceRewardedPlacementID) {
		if (ironSourceRewardedPlacementID != null && !ironSourceRewardedPlacementID.isEmpty()) {
			this.ironSourceRewardedPlacementID = ironSourceRewardedPlacementID;
		}
	}

	public String getYandexInterstitialUnitID() {
		return yandexInterstitialUnitID;
	}

	/**
	 * An empty ID from the response leaves this null, so callers see null rather than "" for a
	 * missing ID.
	 */
	public void setYandexInterstitialUnitID(String yandexInterstitialUnitID) {
		if (yandexInterstitialUnitID != null && !yandexInterstitialUnitID.isEmpty()) {
			this.yandexInterstitialUnitID = yandexInterstitialUnitID;
		}
	}

	public String getYandexRewardedUnitID() {
		return yandexRewardedUnitID;
	}

	public void setYandexRewardedUnitID(String yandexRewardedUnitID) {
		if (yandexRewardedUnitID != null && !yandexRewardedUnitID.isEmpty()) {
			this.yandexRewardedUnitID = yandexRewardedUnitID;
		}
	}

	public String getApplovinInterstitialUnitID() {
		return applovinInterstitialUnitID;
	}

	/**
	 * Skips null and empty text like every other setter here, so a value already set cannot be
	 * removed.
	 */
	public void setApplovinInterstitialUnitID(String applovinInterstitialUnitID) {
		if (applovinInterstitialUnitID != null && !applovinInterstitialUnitID.isEmpty()) {
			this.applovinInterstitialUnitID = applovinInterstitialUnitID;
		}
	}

	public String getApplovinRewardedUnitID() {
		return applovinRewardedUnitID;
	}

	public void setApplovinRewardedUnitID(String applovinRewardedUnitID) {
		if (applovinRewardedUnitID != null && !applovinRewardedUnitID.isEmpty()) {
			this.applovinRewardedUnitID = applovinRewardedUnitID;
		}
	}

	public String getMintegralAppID() {
		return mintegralAppID;
	}

	public void setMintegralAppID(String mintegralAppID) {
		if (mintegralAppID != null && !mintegralAppID.isEmpty()) {
			this.mintegralAppID = mintegralAppID;
		}
	}

	public String getMintegralApiKey() {
		return mintegralApiKey;
	}

	/**
	 * Stored only when non-empty; fromAdResponse passes the response's key through this check
	 * unchanged.
	 */
	public void setMintegralApiKey(String mintegralApiKey) {
		if (mintegralApiKey != null && !mintegralApiKey.isEmpty()) {
			this.mintegralApiKey = mintegralApiKey;
		}
	}

	public String getMintegralInterstitialUnitID() {
		return mintegralInterstitialUnitID;
	}

	public void setMintegralInterstitialUnitID(String mintegralInterstitialUnitID) {
		if (mintegralInterstitialUnitID != null && !mintegralInterstitialUnitID.isEmpty()) {
			this.mintegralInterstitialUnitID = mintegralInterstitialUnitID;
		}
	}

	public String getMintegralRewardedUnitID() {
		return mintegralRewardedUnitID;
	}

	/**
	 * Setting a value twice keeps the second non-empty one; a later empty call keeps the earlier
	 * value.
	 */
	public void setMintegralRewardedUnitID(String mintegralRewardedUnitID) {
		if (mintegralRewardedUnitID != null && !mintegralRewardedUnitID.isEmpty()) {
			this.mintegralRewardedUnitID = mintegralRewardedUnitID;
		}
	}

	public String getMintegralInterstitialPlacementID() {
		return mintegralInterstitialPlacementID;
	}

	public void setMintegralInterstitialPlacementID(String mintegralInterstitialPlacementID) {
		if (mintegralInterstitialPlacementID != null && !mintegralInterstitialPlacementID.isEmpty()) {
			this.mintegralInterstitialPlacementID = mintegralInterstitialPlacementID;
		}
	}

	public String getMintegralRewardedPlacementID() {
		return mintegralRewardedPlacementID;
	}

	/**
	 * Follows the same non-empty rule, so after fromAdResponse this is null whenever the response
	 * had no value.
	 */
	public void setMintegralRewardedPlacementID(String mintegralRewardedPlacementID) {
		if (mintegralRewardedPlacementID != null && !mintegralRewardedPlacementID.isEmpty()) {
			this.mintegralRewardedPlacementID = mintegralRewardedPlacementID;
		}
	}
}
