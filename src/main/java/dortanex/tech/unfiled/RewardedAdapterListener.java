/*
 * Adapter listener for rewarded ads, adding a callback for when the user is rewarded.
 */
package dortanex.tech.unfiled;

public interface RewardedAdapterListener extends AdapterListener {
    void onUserRewarded();
}
