/*
 * Contract for obtaining the advertising identifier asynchronously through a callback.
 */
package dortanex.tech.dsp.domain.repositories;

import android.content.Context;

import dortanex.tech.dsp.unfiled.Callback;

public interface AdvertisingRepository {
    void getIfa(Context context, Callback<String> callback);
}
