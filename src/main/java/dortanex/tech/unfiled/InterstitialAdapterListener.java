/*
 * Adapter listener for interstitials; it adds nothing to AdapterListener's callbacks.
 */
package dortanex.tech.unfiled;

public interface InterstitialAdapterListener extends AdapterListener {
}
