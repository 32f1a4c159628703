/*
 * Turns an EventRequest plus app key, package name and tag into an OkHttp request in two steps:
 * the factory builds the JSON body, then wraps it, so endpoint and method come from the factory.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;

import contracts.RequestJsonFactory;

public final class EventRequestBuilder {
    final RequestJsonFactory jsonFactory;

    public EventRequestBuilder(RequestJsonFactory jsonFactory) {
        this.jsonFactory = jsonFactory;
    }

    public Request build(EventRequest eventRequest, String appKey, String packageName, String tag) {
        JSONObject requestBody = jsonFactory.createEventJson(eventRequest, appKey, packageName, tag);

        return jsonFactory.createEventRequest(requestBody);
    }
}
