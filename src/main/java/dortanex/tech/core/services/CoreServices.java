package dortanex.tech.core.services;

import dortanex.tech.analytics.SsptechAnalytics;

/**
 * The SDK's process-wide services.
 */
public final class CoreServices {
    public static final CoreServices services = new CoreServices();
    public static final SsptechAnalytics analyticsService = new SsptechAnalytics();
    public static final AdapterManager mediationManager = new AdapterManager();

    private CoreServices() {
    }

    /**
     * Creates the waterfall's adapters; AdManager calls it once the version check has passed.
     */
    public void start() {
        mediationManager.createAllAdapters();
    }
}
