/*
 * Forwards a last-location request to the given LocationRepository; with LocationRepositoryImpl,
 * the callback can receive null when no location is available.
 */
package dortanex.tech.dsp.domain.usecases;

import android.content.Context;
import android.location.Location;

import dortanex.tech.dsp.domain.repositories.LocationRepository;
import dortanex.tech.dsp.unfiled.Callback;

public class GetLastLocationUsecase {
    public void execute(Context context, Callback<Location> callback, LocationRepository repository) {
        repository.getLastLocation(context, callback);
    }
}
