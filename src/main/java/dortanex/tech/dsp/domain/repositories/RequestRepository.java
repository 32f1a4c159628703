/*
 * Contract for building the ad request JSON from an AdRequest and for parsing an HTTP response
 * into an AdResponse.
 */
package dortanex.tech.dsp.domain.repositories;

import okhttp3.Response;

import org.json.JSONObject;

import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdResponse;

public interface RequestRepository {
    JSONObject createRequest(AdRequest request);
    AdResponse createResponse(Response response);
}
