package dortanex.tech.core.services;

import dortanex.tech.analytics.SsptechAnalytics;

/**
 * The SDK's process-wide services. sdk and analyticsService are one analytics facade.
 */
public final class CoreServices {
    public static final CoreServices services = new CoreServices();
    public static final SsptechAnalytics sdk = new SsptechAnalytics();
    public static final SsptechAnalytics analyticsService = sdk;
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
