/*
 * Builds the register POST: the factory makes a JSON body from the request id, block id and
 * mediation info, then a POST to the given url. No argument is checked here; each goes straight to
 * the factory.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.unfiled.MediationInfo;

import contracts.RequestJsonFactory;

public final class RegisterRequestBuilder {
    final RequestJsonFactory jsonFactory;

    public RegisterRequestBuilder(RequestJsonFactory jsonFactory) {
        this.jsonFactory = jsonFactory;
    }

    public Request build(String requestId, String blockId, String url,
                         MediationInfo mediationInfo) {
        JSONObject requestBody = jsonFactory.createMediationJson(requestId, blockId, mediationInfo);
        return jsonFactory.createPostRequest(url, requestBody);
    }
}
