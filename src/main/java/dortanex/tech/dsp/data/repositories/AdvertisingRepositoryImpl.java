/*
 * Looks up the device's advertising identifier through Google Play services off the main thread
 * and hands it to a callback. getIfa starts an AsyncTask whose background step calls fetchIfa, and
 * onPostExecute delivers the result on the main thread.
 */
package dortanex.tech.dsp.data.repositories;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import dortanex.tech.dsp.domain.repositories.AdvertisingRepository;
import dortanex.tech.dsp.unfiled.Callback;

public class AdvertisingRepositoryImpl implements AdvertisingRepository {
    
    @Override
    public void getIfa(Context context, Callback<String> callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return fetchIfa(context);
            }

            @Override
            protected void onPostExecute(String ifa) {
                callback.onSuccess(ifa);
            }
        }.execute();
    }

    private String fetchIfa(Context context) {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return adInfo.getId();
        } catch (GooglePlayServicesNotAvailableException |
                GooglePlayServicesRepairableException |
                IOException e) {
            // A missing or repairable Play services install and an I/O failure all become null, so
            // the callback cannot tell a failure from an absent ID.
            return null;
        }
    }
}
