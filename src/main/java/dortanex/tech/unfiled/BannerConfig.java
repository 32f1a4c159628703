package dortanex.tech.unfiled;

/**
 * The banner settings an app hands to loadBanner; the loader passes it on to the adapter as it is.
 */
public class BannerConfig {
}
