package dortanex.tech.core.mediation;

import org.json.JSONObject;

/**
 * The versions the SDK API allows, for the SDK and for each adapter. In its answer "version" is
 * the lowest supported one and "latestVersion" the newest; "adapters" holds an entry of the same
 * form per adapter class name. A missing version is "" and never counts as older or newer.
 */
public final class MediationConfig {
    private MediationConfig() {
    }

    public static class AdapterConfig {
        public final String latestVersion;
        public final String minVersion;

        AdapterConfig(JSONObject json) {
            this.latestVersion = json.optString("latestVersion");
            this.minVersion = json.optString("version");
        }
    }

    public static class AdConfig extends AdapterConfig {
        private final JSONObject adapters;

        public AdConfig(JSONObject json) {
            super(json);
            JSONObject entries = json.optJSONObject("adapters");
            this.adapters = entries == null ? new JSONObject() : entries;
        }

        public AdapterConfig getAdapterConfig(String className) {
            JSONObject entry = adapters.optJSONObject(className);
            return new AdapterConfig(entry == null ? new JSONObject() : entry);
        }
    }
}
