package dortanex.tech.unfiled;

/**
 * Adapter parameters of a banner load or show, with the config the app gave loadBanner.
 */
public interface BannerAdapterParameters extends AdapterParameters {
    BannerConfig getBannerConfig();
}
