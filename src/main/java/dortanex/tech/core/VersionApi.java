package dortanex.tech.core;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.core.mediation.MediationConfig;

/**
 * The SDK API's version answer.
 */
public final class VersionApi {
    private VersionApi() {
    }

    /**
     * The versions the SDK API allows: "version" is the lowest one still supported, the same as
     * minVersion. error is null unless the answer failed or carried an "error".
     */
    public static final class VersionInfo extends MediationConfig.AdConfig {
        public final String error;
        public final String version;

        private VersionInfo(JSONObject json, String error) {
            super(json);
            this.error = error;
            this.version = minVersion;
        }

        public static VersionInfo parse(Response response) {
            try (ResponseBody body = response.body()) {
                if (!response.isSuccessful() || body == null) {
                    return new VersionInfo(new JSONObject(), "HTTP " + response.code());
                }
                JSONObject json = new JSONObject(body.string());
                return new VersionInfo(json, json.optString("error", null));
            } catch (IOException | JSONException e) {
                return new VersionInfo(new JSONObject(), e.toString());
            }
        }
    }
}
