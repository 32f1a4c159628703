/*
 * Builds the JSON bodies for an event, a mediation record and an id, and wraps a body in an OkHttp
 * Request.
 */
package contracts;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

/**
 * Builds the JSON bodies and the requests of the analytics use cases.
 */
public interface RequestJsonFactory {
    JSONObject createEventJson(EventRequest request, String publisherID, String bundleID, String cabinetName);

    Request createEventRequest(JSONObject eventJson);

    JSONObject createMediationJson(String requestId, String blockId, MediationInfo mediationInfo);

    JSONObject createIdJson(String id);

    Request createPostRequest(String url, JSONObject requestJson);
}
