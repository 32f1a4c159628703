/*
 * Adapter listener for banners, adding a report of the banner's impression.
 */
package dortanex.tech.unfiled;

public interface BannerAdapterListener extends AdapterListener {
    void onImpression(MediationInfo info);
}
