/*
 * Converts between the ad request model and the JSON exchanged with the ad server. createRequest
 * flattens an AdRequest into one JSONObject, with nested sdk_info and geo objects built by the two
 * private helpers. createResponse reads an OkHttp response body, copies mediation IDs, checks the
 * embedded error object, then copies the creative fields into an AdResponse. Failures never throw
 * to the caller: request building yields null, and response parsing yields an AdResponse carrying
 * an error with id 500.
 */
package dortanex.tech.dsp.data.repositories;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.dsp.domain.repositories.RequestRepository;
import dortanex.tech.dsp.unfiled.AdRequest;
import dortanex.tech.dsp.unfiled.AdRequestLocation;
import dortanex.tech.dsp.unfiled.AdRequestSdkInfo;
import dortanex.tech.dsp.unfiled.AdResponse;
import dortanex.tech.dsp.unfiled.AdResponseError;

public class RequestRepositoryImpl implements RequestRepository {
    /**
     * An "err.id" equal to this value, or missing, means success; any other id turns the response
     * into an error.
     */
    static final int RESPONSE_SUCCESS_ID = 0;

    @Override
    public JSONObject createRequest(AdRequest request) {
        try {
            JSONObject json = new JSONObject();
            json.put("pubID", request.getPublisherID());
            json.put("unitID", request.getUnitID());
            json.put("bundle", request.getBundleID());
            json.put("ifa", request.getIfa());
            json.put("userAgent", request.getUserAgent());
            json.put("appName", request.getAppName());
            json.put("wifiMacAddress", request.getWifiMacAddress());
            // A null location gives a null geo object, and JSONObject.put with null removes the
            // key, so "geo" is then left out instead of sent as null; null string fields such as
            // ifa are dropped the same way.
            JSONObject locationJson = createLocationJsonRequest(request.getLocation());
            json.put("sdk_info", createSdkInfoJsonRequest(request.getSdkInfo()));
            json.put("geo", locationJson);
            return json;
        } catch (JSONException exception) {
            // Any JSONException discards the whole request, so callers must check for null before
            // sending.
            return null;
        }
    }

    @Override
    public AdResponse createResponse(Response response) {
        AdResponse adResponse = new AdResponse();
        try {
            ResponseBody body = response.body();
            // A missing body is reported like a parse failure, as error 500, before any field is
            // read.
            if (body == null) {
                AdResponseError error = new AdResponseError();
                error.setId(500);
                error.setMessage("Failed parsing JSON response: response body is null");
                adResponse.setError(error);
                return adResponse;
            }
            // body.string() reads the whole body and can throw IOException, which is caught below
            // together with JSON errors.
            JSONObject json = new JSONObject(body.string());

            // Mediation IDs are copied before the error check, so an error response still carries
            // them; optString gives an empty string for absent keys.
            JSONObject error = json.optJSONObject("err");
            adResponse.setRequestID(json.optString("requestID"));
            adResponse.setIronSourceAppID(json.optString("ironSourceAppID"));
            adResponse.setIronSourceInterstitialPlacementID(json.optString("ironSourceInterstitialPlacementID"));
            adResponse.setIronSourceRewardedPlacementID(json.optString("ironSourceRewardedPlacementID"));
            adResponse.setYandexInterstitialUnitID(json.optString("yandexInterstitialUnitID"));
            adResponse.setYandexRewardedUnitID(json.optString("yandexRewardedUnitID"));
            adResponse.setMintegralAppID(json.optString("mintegralAppID"));
            adResponse.setMintegralApiKey(json.optString("mintegralApiKey"));
            adResponse.setMintegralInterstitialUnitID(json.optString("mintegralInterstitialUnitID"));
            adResponse.setMintegralInterstitialPlacementID(json.optString("mintegralInterstitialPlacementID"));
            adResponse.setMintegralRewardedUnitID(json.optString("mintegralRewardedUnitID"));
            adResponse.setMintegralRewardedPlacementID(json.optString("mintegralRewardedPlacementID"));
            adResponse.setApplovinInterstitialUnitID(json.optString("applovinInterstitialUnitID"));
            adResponse.setApplovinRewardedUnitID(json.optString("applovinRewardedUnitID"));

            if (error != null) {
                // A missing id defaults to RESPONSE_SUCCESS_ID, so an "err" object without an id,
                // or with id 0, is ignored. For example {"err":{"id":3}} yields error 3 with the
                // default message and skips type, adm and tracker.
                int id = error.optInt("id", RESPONSE_SUCCESS_ID);
                if (id != RESPONSE_SUCCESS_ID) {
                    AdResponseError responseError = new AdResponseError();
                    String message = error.optString("err", "No error description provided from server");
                    responseError.setId(id);
                    responseError.setMessage(message);
                    adResponse.setError(responseError);
                    return adResponse;
                }
            }
            // optInt returns 0 when "type" is absent or not numeric.
            adResponse.setType(json.optInt("type"));
            adResponse.setAdm(json.optString("adm"));

            // Without a tracker object, the view and click URLs stay unset rather than becoming
            // empty strings.
            JSONObject tracker = json.optJSONObject("tracker");
            if (tracker != null) {
                adResponse.setTrackerView(tracker.optString("view"));
                adResponse.setTrackerClick(tracker.optString("click"));
            }
            adResponse.setBannerWidth(json.optInt("width", 0));
            adResponse.setBannerHeight(json.optInt("height", 0));


            // The close timeout defaults to 1000 when the key is absent.
            adResponse.setCloseTimeout(json.optLong("closeTimeout", 1000));
        } catch (JSONException | IOException e) {
            // Fields already copied before the failure stay in place, and error 500 is added with
            // the exception message appended.
            AdResponseError error = new AdResponseError();
            error.setId(500);
            error.setMessage("Failed parsing JSON response: " + e.getMessage());
            adResponse.setError(error);
        }
        return adResponse;
    }

    /**
     * sdk is dereferenced directly, so it must be non-null, unlike location.
     */
    private JSONObject createSdkInfoJsonRequest(AdRequestSdkInfo sdk) {
        try {
            JSONObject json = new JSONObject();
            json.put("version", sdk.getVersion());
            json.put("platform", sdk.getPlatform());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject createLocationJsonRequest(AdRequestLocation location) {
        // A null location yields null, which makes createRequest omit the "geo" key.
        if (location == null) return null;
        try {
            JSONObject json = new JSONObject();
            json.put("latitude", location.getLatitude());
            json.put("longitude", location.getLongitude());
            json.put("precision", location.getPrecision());
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
