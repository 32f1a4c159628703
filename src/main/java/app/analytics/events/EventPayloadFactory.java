/*
 * Builds the JSON bodies and OkHttp POST requests used to report analytics events and mediation
 * results. createEventJson assembles an event object whose name comes from buildEventName.
 * createEventRequest wraps any such object in a text/plain POST to a fixed event endpoint with a
 * Basic Authorization header. createMediationJson and createIdJson build smaller objects, which
 * createPostRequest sends to a second fixed base URL plus a caller-given path, without that
 * header. Both base URLs and the credential parts are kept Base64-encoded and decoded on every
 * call, and no state is held between calls.
 */
package app.analytics.events;

import android.util.Base64;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

import contracts.RequestJsonFactory;

public final class EventPayloadFactory implements RequestJsonFactory {

    /**
     * Shared by both request builders; the event request also sets the same type again as an
     * explicit Content-Type header.
     */
    private static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");

    /**
     * Keys for the event object built by createEventJson.
     */
    private static final String KEY_EVENT = "event";
    private static final String KEY_DATE_TIME = "dateTime";
    private static final String KEY_BUNDLE_ID = "bundleID";
    private static final String KEY_BLOCK_YABBI_ID = "blockYabbiID";
    private static final String KEY_REQUEST_ID = "requestID";
    private static final String KEY_AD_FORMAT = "adFormat";
    private static final String KEY_NET_NAME = "netName";
    private static final String KEY_CABINET_NAME = "cabinetName";
    private static final String KEY_PUBLISHER_ID = "publisherID";

    /**
     * Keys for the objects built by createMediationJson and createIdJson; KEY_ID is used by both.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_UNIT_ID = "unitID";
    private static final String KEY_PRICE = "price";
    private static final String KEY_CURRENCY = "cur";
    private static final String KEY_ADD_UNIT_ID = "addUnitID";
    private static final String KEY_NETWORK_NAME = "networkName";

    @Override
    public JSONObject createEventJson(EventRequest request, String publisherID, String bundleID, String cabinetName) {
        // A null request, cabinetName or request.networkName raises NullPointerException. It is
        // caught along with JSON errors, so the method returns null instead of throwing, and
        // callers must handle that null.
        try {

            String dateTime = formatTimestamp();

            JSONObject eventJson = new JSONObject();
            String eventName = buildEventName(request, cabinetName.toLowerCase());

            eventJson.put(KEY_EVENT, eventName);
            eventJson.put(KEY_PUBLISHER_ID, publisherID);
            eventJson.put(KEY_BUNDLE_ID, bundleID);
            // Only requestID is forced to an empty string. org.json drops a key when put is given
            // null, so a null publisherID, bundleID, placementName or adFormat is left out of the
            // object rather than written as null.
            eventJson.put(KEY_REQUEST_ID, nullToEmpty(request.requestID));
            eventJson.put(KEY_BLOCK_YABBI_ID, request.placementName);
            eventJson.put(KEY_AD_FORMAT, request.adFormat);
            eventJson.put(KEY_NET_NAME, request.networkName);
            eventJson.put(KEY_CABINET_NAME, cabinetName.toLowerCase());
            eventJson.put(KEY_DATE_TIME, dateTime);

            return eventJson;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private String formatTimestamp() {
        // A fresh SimpleDateFormat per call avoids sharing a formatter that is not thread-safe.
        // The 'Z' is a quoted literal, so the text is only correct because the zone is set to UTC
        // on the next line.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(new Date());
    }

    // The core adapter reports under the cabinet name instead of its own network name.
    private String buildEventName(EventRequest request, String cabinetName) {
        // With step "2", networkName "NetA" and eventName "loaded" the result is
        // "2-[neta]-loaded". A networkName of "MyCore" contains "core" once lowercased, so with
        // cabinet "cab" the result becomes "2-[cab]-loaded".
        String networkName = request.networkName;
        String coreAdapterName = "core";

        if (networkName.toLowerCase().contains(coreAdapterName)) {
            networkName = cabinetName.toLowerCase();
        }

        return request.step + "-[" + networkName.toLowerCase() + "]-" + request.eventName;
    }

    @Override
    public Request createEventRequest(JSONObject eventJson) {
        RequestBody body = RequestBody.create(eventJson.toString(), MEDIA_TYPE_TEXT);
        String baseUrl = "aHR0cHM6Ly9ldmVudHMuc3NwbmV0LnRlY2g=";
        // The decoded base URL is joined with the "/event" path on every call.
        String url = new String(Base64.decode(baseUrl, Base64.DEFAULT)) + "/event";
        return new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Content-Type", "text/plain")
                .addHeader("Authorization", buildAuthHeader())
                .build();
    }

    @Override
    public JSONObject createMediationJson(String requestId, String blockId, MediationInfo mediationInfo) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put(KEY_ID, requestId);
            requestJson.put(KEY_UNIT_ID, blockId);
            // mediationInfo must not be null, since only JSONException is caught here; any of its
            // fields that is null is simply left out of the object by org.json.
            requestJson.put(KEY_PRICE, mediationInfo.price);
            requestJson.put(KEY_CURRENCY, mediationInfo.currency);
            requestJson.put(KEY_ADD_UNIT_ID, mediationInfo.placementID);
            requestJson.put(KEY_NETWORK_NAME, mediationInfo.networkName);

            return requestJson;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public JSONObject createIdJson(String id) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put(KEY_ID, id);

            return requestJson;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Request createPostRequest(String url, JSONObject requestJson) {
        RequestBody body = RequestBody.create(requestJson.toString(), MEDIA_TYPE_TEXT);
        return new Request.Builder()
                .url(resolveUrl(url))
                .post(body)
                .build();
    }

    private String resolveUrl(String endpoint) {
        String baseUrl = "aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=";
        return new String(Base64.decode(baseUrl, Base64.DEFAULT)) + endpoint;
    }


    /**
     * Decodes the two parts, joins them with a colon and re-encodes the pair for the Basic scheme.
     * NO_WRAP keeps line breaks out of the header value; Base64.DEFAULT would add them.
     */
    private static String buildAuthHeader() {
        String key = "VUR0UmpWQnBOcXN3eXg2S0RmdEk=";
        String secret = "VjUFuQd3KJveuc19OUaxHhmRfY6=";
        String credentials = new String(Base64.decode(key, Base64.DEFAULT)) + ":" + new String(Base64.decode(secret, Base64.DEFAULT));
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    private String formatUtcOffset(TimeZone timeZone) {
        int offsetMillis = timeZone.getRawOffset();
        int offsetMinutes = offsetMillis / 60000;
        int hours = Math.abs(offsetMinutes / 60);
        int minutes = Math.abs(offsetMinutes % 60);
        String sign = offsetMinutes >= 0 ? "+" : "-";
        return String.format(Locale.getDefault(), "%s%02d:%02d", sign, hours, minutes);
    }

    private String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
