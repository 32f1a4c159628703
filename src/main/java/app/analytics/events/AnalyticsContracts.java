package app.analytics.events;

import contracts.EventStoreAdapter;
import contracts.RequestJsonFactory;

/**
 * The analytics contracts under the names this package uses; the use cases take them as
 * RequestJsonFactory and EventStoreAdapter.
 */
public final class AnalyticsContracts {
    private AnalyticsContracts() {
    }

    public interface EventFactory extends RequestJsonFactory {
    }

    public interface EventStore extends EventStoreAdapter {
    }
}
