package dortanex.tech.dsp.domain.repositories;

import android.content.Context;

import dortanex.tech.dsp.unfiled.UnfiledCallback;

public interface AdvertisingRepository {
    /**
     * The ID arrives through the callback, not as a return value.
     */
    void getIfa(Context context, UnfiledCallback<String> callbkack);
}
