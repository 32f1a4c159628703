package dortanex.tech.analytics.domain.models;

/**
 * One analytics event of a loader: step is the loader's event index since its last reset.
 */
public class EventRequest {
    public final String eventName;
    public final String networkName;
    public final String adFormat;
    public final String requestID;
    public final String placementName;
    public final int step;

    public EventRequest(String eventName, String networkName, String adFormat, String requestID, String placementName, int step) {
        this.eventName = eventName;
        this.networkName = networkName;
        this.adFormat = adFormat;
        this.requestID = requestID;
        this.placementName = placementName;
        this.step = step;
    }
}
