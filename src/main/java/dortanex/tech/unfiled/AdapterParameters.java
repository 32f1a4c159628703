package dortanex.tech.unfiled;

import java.util.HashMap;

/**
 * Parameters passed to a partner SDK mediation adapter.
 */
public interface AdapterParameters {

    /**
     * Returns the ad unit id.
     * @return the ad unit id.
     */
    String getAdUnitId();

    /**
     * Server-to-server parameters.
     * @return server-to-server parameters in the form of a map.
     */
    HashMap<String, String> getServerParameters();

    /**
     * Returns the third-party ad placement id.
     * @return the third-party ad placement id.
     */
    String getThirdPartyAdPlacementId();

    /**
     * Indicates the user privacy consent regarding personalized ads.
     * @return <code>true</code> if the impression could be personalized
     * and <code>false</code> if the impression should be non-personalized.
     */
    boolean hasUserConsent();
}
