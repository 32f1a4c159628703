/*
 * Creates the known mediation adapters by reflection and makes sure each one is initialized once
 * for all its callers. createAllAdapters fills the adapters list once, and a position in that list
 * is the index used by getAdapter and initialize. initialize starts an adapter's initialization
 * only for the first caller when nothing is pending. Later callers for the same index wait in
 * pendingListeners until notifySuccess or notifyFailure calls them all and clears the entry.
 */
package dortanex.tech.core.services;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.MediationAdapter;

public final class AdapterManager {

    /**
     * This order sets the adapter indexes, but only among classes that load: if ApplovinAdapter is
     * absent, IronSourceAdapter becomes index 1.
     */
    private static final List<String> adapterClassNames = Arrays.asList(
            "dortanex.tech.adapters.dortanex.DortanexAdapter",
            "dortanex.tech.adapters.applovin.ApplovinAdapter",
            "dortanex.tech.adapters.ironsource.IronSourceAdapter",
            "dortanex.tech.adapters.yandex.YandexAdapter",
            "dortanex.tech.adapters.mintegral.MintegralAdapter"
    );

    private final List<MediationAdapter> adapters = new ArrayList<>();
    /**
     * Keyed by adapter index; a key exists only while that adapter's initialization is running.
     */
    private final HashMap<Integer, ArrayList<AdapterInitializationListener>> pendingListeners = new HashMap<>();

    public void createAllAdapters(){
        // This runs only while the list is empty, so repeated calls keep the first set of
        // adapters.
        if(adapters.isEmpty()) {
            for (String adapterClassName : adapterClassNames) {
                MediationAdapter adapter = createAdapter(adapterClassName);
                if(adapter != null){
                    adapters.add(adapter);
                }
            }
        }
    }

    private MediationAdapter createAdapter(String className) {
        try {
            // Any failure, such as the class not being on the classpath, lacking a usable
            // no-argument constructor or not being a MediationAdapter, yields null, and the
            // adapter is skipped.
            return (MediationAdapter) Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public List<MediationAdapter> getAdapters() {
        // Returns the live list, not a copy.
        return adapters;
    }

    public MediationAdapter getAdapter(int index) {
        // An index at or past the end gives null, which initialize reports as a failure.
        return adapters.size() > index ? adapters.get(index) : null;
    }

    /**
     * The index refers to the adapters list; the same number keys pendingListeners.
     */
    public void initialize(Activity activity, AdapterInitializationParameters
            parameters, int adapterIndex, AdapterInitializationListener listener){
        MediationAdapter adapter = getAdapter(adapterIndex);
        if(adapter != null){
            if(adapter.isInitialized()){
                // The adapter is already initialized, so the caller is answered at once and
                // nothing is queued.
                listener.onInitializationFinished();
            }
            else if(hasPending(adapterIndex)){
                // Initialization is already under way, so this caller only waits and the adapter
                // is not initialized a second time.
                addListener(adapterIndex, listener);

            }
            else {
                // The listener is queued before initialize is called, so the caller is in the list
                // even if the adapter answers synchronously.
                addListener(adapterIndex, listener);
                adapter.initialize(activity, parameters, new AdapterInitializationListener() {
                    @Override
                    public void onInitializationFinished() {
                        notifySuccess(adapterIndex);
                    }

                    @Override
                    public void onInitializationFailed(AdException error) {
                        notifyFailure(adapterIndex, error);
                    }
                });
            }
        }
        else{
            listener.onInitializationFailed(new AdException(AdException.Code.INTERNAL_ERROR, "adapter is null"));
        }
    }

    public boolean hasPending(int adapterIndex){
        return pendingListeners.containsKey(adapterIndex);
    }

    public void addListener(int adapterIndex, AdapterInitializationListener initializationListener){
        if(hasPending((adapterIndex))){
            ArrayList<AdapterInitializationListener> initializationListeners = pendingListeners
                    .get(adapterIndex);
            if(initializationListeners != null){
                initializationListeners.add(initializationListener);
            }
        }
        else{
            ArrayList<AdapterInitializationListener> initializationListeners = new ArrayList<>();
            initializationListeners.add(initializationListener);
            pendingListeners.put(adapterIndex, initializationListeners);
        }
    }

    public void notifySuccess(int adapterIndex){
        if(hasPending(adapterIndex)){
            ArrayList<AdapterInitializationListener> initializationListeners = pendingListeners
                    .get(adapterIndex);
            if(initializationListeners != null){
                for(AdapterInitializationListener listener : initializationListeners){
                    listener.onInitializationFinished();
                }
            }
            // The entry is removed after every queued listener has been called, in the order they
            // were added.
            pendingListeners.remove(adapterIndex);
        }
    }

    public void notifyFailure(int adapterIndex, AdException error){
        if(hasPending(adapterIndex)){
            ArrayList<AdapterInitializationListener> initializationListeners = pendingListeners
                    .get(adapterIndex);
            if(initializationListeners != null){
                for(AdapterInitializationListener listener : initializationListeners){
                    listener.onInitializationFailed(error);
                }
            }
            // After a failure the entry is gone, so the next initialize for this index calls the
            // adapter's initialize again unless the adapter reports itself initialized.
            pendingListeners.remove(adapterIndex);
        }
    }
}
