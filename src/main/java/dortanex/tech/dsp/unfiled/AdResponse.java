/*
 * Holds one ad response: an error, the format type, the ad markup, view and click tracker URLs,
 * banner size, close timeout, request ID, and unit, placement and app IDs for several other ad
 * networks. The markup and tracker setters turn empty text into null, while every other setter
 * stores its value as given. RequestInfo.fromAdResponse copies the request ID and the network IDs
 * out of this object. toString prints every field.
 */
package dortanex.tech.dsp.unfiled;

public class AdResponse {
	/**
	 * Stored by reference and printed through its own toString.
	 */
	private AdResponseError error;
	/**
	 * VideoAd.getType returns 2 for the video format.
	 */
	private int type;
	/**
	 * Never holds an empty string, because setAdm turns "" into null, so a null check is enough to
	 * tell whether markup is present.
	 */
	private String adm;
	private String trackerView;
	private String trackerClick;
	/**
	 * Width and height default to 0, and a 0 in either one makes isAdaptive true, so a response
	 * without a size counts as adaptive.
	 */
	private int bannerWidth;
	private int bannerHeight;
	private long closeTimeout;
	/**
	 * Kept as given, including empty text; RequestInfo.setRequestID is the step that drops an
	 * empty value.
	 */
	private String requestID;
	/**
	 * The network IDs from here to the end are stored unfiltered; fromAdResponse copies them into
	 * RequestInfo, whose setters skip null and empty values.
	 */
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

	public AdResponseError getError() {
		return error;
	}

	public void setError(AdResponseError error) {
		this.error = error;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdm() {
		return adm;
	}

	public void setAdm(String adm) {
		// For example, setAdm("") and setAdm(null) both leave adm null, while any non-empty text
		// is stored unchanged.
		if (adm == null || adm.isEmpty()) {
			this.adm = null;
		} else {
			this.adm = adm;
		}
	}

	public String getTrackerView() {
		return trackerView;
	}

	public void setTrackerView(String trackerView) {
		if (trackerView == null || trackerView.isEmpty()) {
			this.trackerView = null;
		} else {
			this.trackerView = trackerView;
		}
	}

	public String getTrackerClick() {
		return trackerClick;
	}

	public void setTrackerClick(String trackerClick) {
		if (trackerClick == null || trackerClick.isEmpty()) {
			this.trackerClick = null;
		} else {
			this.trackerClick = trackerClick;
		}
	}

	public int getBannerWidth() {
		return bannerWidth;
	}

	public void setBannerWidth(int bannerWidth) {
		this.bannerWidth = bannerWidth;
	}

	public int getBannerHeight() {
		return bannerHeight;
	}

	public void setBannerHeight(int bannerHeight) {
		this.bannerHeight = bannerHeight;
	}

	/**
	 * For example, 320 by 50 gives false, 320 by 0 gives true, and an unset 0 by 0 also gives
	 * true.
	 */
	public boolean isAdaptive() {
		return bannerWidth == 0 || bannerHeight == 0;
	}

	public long getCloseTimeout() {
		return closeTimeout;
	}

	public void setCloseTimeout(long closeTimeout) {
		this.closeTimeout = closeTimeout;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public String getIronSourceAppID() {
		return ironSourceAppID;
	}

	public void setIronSourceAppID(String ironSourceAppID) {
		this.ironSourceAppID = ironSourceAppID;
	}

	public String getIronSourceInterstitialPlacementID() {
		return ironSourceInterstitialPlacementID;
	}

	public void setIronSourceInterstitialPlacementID(String ironSourceInterstitialPlacementID) {
		this.ironSourceInterstitialPlacementID = ironSourceInterstitialPlacementID;
	}

	public String getIronSourceRewardedPlacementID() {
		return ironSourceRewardedPlacementID;
	}

	public void setIronSourceRewardedPlacementID(String ironSourceRewardedPlacementID) {
		this.ironSourceRewardedPlacementID = ironSourceRewardedPlacementID;
	}

	public String getYandexInterstitialUnitID() {
		return yandexInterstitialUnitID;
	}

	public void setYandexInterstitialUnitID(String yandexInterstitialUnitID) {
		this.yandexInterstitialUnitID = yandexInterstitialUnitID;
	}

	public String getYandexRewardedUnitID() {
		return yandexRewardedUnitID;
	}

	public void setYandexRewardedUnitID(String yandexRewardedUnitID) {
		this.yandexRewardedUnitID = yandexRewardedUnitID;
	}

	public String getMintegralAppID() {
		return mintegralAppID;
	}

	public void setMintegralAppID(String mintegralAppID) {
		this.mintegralAppID = mintegralAppID;
	}

	public String getMintegralApiKey() {
		return mintegralApiKey;
	}

	public void setMintegralApiKey(String mintegralApiKey) {
		this.mintegralApiKey = mintegralApiKey;
	}

	public String getMintegralInterstitialUnitID() {
		return mintegralInterstitialUnitID;
	}

	public void setMintegralInterstitialUnitID(String mintegralInterstitialUnitID) {
		this.mintegralInterstitialUnitID = mintegralInterstitialUnitID;
	}

	public String getMintegralInterstitialPlacementID() {
		return mintegralInterstitialPlacementID;
	}

	public void setMintegralInterstitialPlacementID(String mintegralInterstitialPlacementID) {
		this.mintegralInterstitialPlacementID = mintegralInterstitialPlacementID;
	}

	public String getMintegralRewardedUnitID() {
		return mintegralRewardedUnitID;
	}

	public void setMintegralRewardedUnitID(String mintegralRewardedUnitID) {
		this.mintegralRewardedUnitID = mintegralRewardedUnitID;
	}

	public String getMintegralRewardedPlacementID() {
		return mintegralRewardedPlacementID;
	}

	public void setMintegralRewardedPlacementID(String mintegralRewardedPlacementID) {
		this.mintegralRewardedPlacementID = mintegralRewardedPlacementID;
	}

	public String getApplovinInterstitialUnitID() {
		return applovinInterstitialUnitID;
	}

	public void setApplovinInterstitialUnitID(String applovinInterstitialUnitID) {
		this.applovinInterstitialUnitID = applovinInterstitialUnitID;
	}

	public String getApplovinRewardedUnitID() {
		return applovinRewardedUnitID;
	}

	public void setApplovinRewardedUnitID(String applovinRewardedUnitID) {
		this.applovinRewardedUnitID = applovinRewardedUnitID;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so a null field prints as 'null', the same
		// as a field holding the text null.
		return "AdResponse{" +
			"error=" + error +
			", type=" + type +
			", adm='" + adm + '\'' +
			", trackerView='" + trackerView + '\'' +
			", trackerClick='" + trackerClick + '\'' +
			", bannerWidth=" + bannerWidth +
			", bannerHeight=" + bannerHeight +
			", closeTimeout=" + closeTimeout +
			", requestID='" + requestID + '\'' +
			", ironSourceAppID='" + ironSourceAppID + '\'' +
			", ironSourceInterstitialPlacementID='" + ironSourceInterstitialPlacementID + '\'' +
			", ironSourceRewardedPlacementID='" + ironSourceRewardedPlacementID + '\'' +
			", yandexInterstitialUnitID='" + yandexInterstitialUnitID + '\'' +
			", yandexRewardedUnitID='" + yandexRewardedUnitID + '\'' +
			", mintegralAppID='" + mintegralAppID + '\'' +
			", mintegralApiKey='" + mintegralApiKey + '\'' +
			", mintegralInterstitialUnitID='" + mintegralInterstitialUnitID + '\'' +
			", mintegralInterstitialPlacementID='" + mintegralInterstitialPlacementID + '\'' +
			", mintegralRewardedUnitID='" + mintegralRewardedUnitID + '\'' +
			", mintegralRewardedPlacementID='" + mintegralRewardedPlacementID + '\'' +
			", applovinInterstitialUnitID='" + applovinInterstitialUnitID + '\'' +
			", applovinRewardedUnitID='" + applovinRewardedUnitID + '\'' +
			'}';
	}
}
