package dortanex.tech.unfiled;

import java.util.HashMap;

/**
 * Settings for adapter initialization: debug flag, meta-data, server parameters and consent.
 * Unlike AdapterParameters, it carries no ad unit or placement id.
 */
public interface AdapterInitializationParameters {
    /**
     * Indicates whether debug mode is on.
     * @return <code>true</code> if debug mode is on, <code>false</code> otherwise.
     */
    boolean isDebugMode();

    /**
     * Server-to-server meta-data that has to be used during the SDK initialization.
     * @return a map of meta-data entries.
     */
    HashMap<String, String> getMetaData();

    /**
     * The server parameters.
     * @return a map of server parameters.
     */
    HashMap<String, String> getServerParameters();

    /**
     * Indicates the user privacy consent regarding behavioral and contextual ads.
     * @return <code>false</code> if ads should be non-personalized, and <code>true</code> if ads
     * could be personalized.
     */
    boolean hasUserConsent();
}
