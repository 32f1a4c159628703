package dortanex.tech.core;

/**
 * Names the placement a listener callback is about.
 */
public class AdPayload {
    public final String placementId;

    public AdPayload(String placementId) {
        this.placementId = placementId;
    }
}
