package dortanex.tech.dsp.domain.repositories;

import android.content.Context;
import android.location.Location;

import dortanex.tech.dsp.unfiled.Callback;

public interface LocationRepository {
    /**
     * The last known location arrives through the callback; it may be null.
     */
    void getLastLocation(Context context, Callback<Location> callback);
}
