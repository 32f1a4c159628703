/*
 * Mutable holder for the values of an ad request: publisher and unit IDs, app and device
 * identifiers, user agent, location and SDK info. Setters store each value as given, with no
 * checks, so any field may be null or empty until it is set.
 */
package dortanex.tech.dsp.unfiled;

public class AdRequest {
	private String publisherID;
	private String unitID;
	private String bundleID;
	private String ifa;
	private String userAgent;
	private String appName;
	/**
	 * Location and SDK info are nested objects, and their setters keep the caller's instance by
	 * reference rather than taking a copy.
	 */
	private AdRequestLocation location;
	private String wifiMacAddress;
	private AdRequestSdkInfo sdkInfo;

	public String getPublisherID() {
		return publisherID;
	}

	public void setPublisherID(String publisherID) {
		this.publisherID = publisherID;
	}

	public String getUnitID() {
		return unitID;
	}

	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}

	public String getBundleID() {
		return bundleID;
	}

	public void setBundleID(String bundleID) {
		this.bundleID = bundleID;
	}

	public String getIfa() {
		return ifa;
	}

	public void setIfa(String ifa) {
		this.ifa = ifa;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public AdRequestLocation getLocation() {
		return location;
	}

	public void setLocation(AdRequestLocation location) {
		this.location = location;
	}

	public String getWifiMacAddress() {
		return wifiMacAddress;
	}

	public void setWifiMacAddress(String wifiMacAddress) {
		this.wifiMacAddress = wifiMacAddress;
	}

	public void setSdkInfo(AdRequestSdkInfo sdkInfo) {
		this.sdkInfo = sdkInfo;
	}

	public AdRequestSdkInfo getSdkInfo() {
		return sdkInfo;
	}
}
