/*
 * Fetches the fused location provider's last known location and reports it through a callback.
 */
package dortanex.tech.dsp.data.repositories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import dortanex.tech.dsp.domain.repositories.LocationRepository;
import dortanex.tech.dsp.unfiled.Callback;

public class LocationRepositoryImpl implements LocationRepository {

    @Override
    @SuppressLint("MissingPermission")
    public void getLastLocation(Context context, Callback<Location> callback) {
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
        // Both outcomes go to onSuccess: a failed lookup delivers null, and a successful one can
        // also be null when no location is cached; permission is assumed granted, because the lint
        // warning is suppressed rather than checked.
        locationClient
                .getLastLocation()
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(e -> callback.onSuccess(null));
    }
}
