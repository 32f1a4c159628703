/*
 * Builds a tracking POST whose JSON body carries only the request id, sent to the url the caller
 * gives, such as the show and click paths.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import contracts.RequestJsonFactory;

public final class TrackingRequestBuilder {
    final RequestJsonFactory jsonFactory;

    public TrackingRequestBuilder(RequestJsonFactory jsonFactory) {
        this.jsonFactory = jsonFactory;
    }

    public Request build(String requestId, String url) {
        JSONObject requestBody = jsonFactory.createIdJson(requestId);

        return jsonFactory.createPostRequest(url, requestBody);
    }
}
