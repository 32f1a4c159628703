package dortanex.tech.unfiled;

/**
 * Callbacks a mediation adapter reports an ad's life through.
 */
public interface AdapterListener {
    void onAdLoaded(MediationInfo info);

    void onAdLoadFailed(AdException error);

    void onAdShown(MediationInfo info);

    void onAdShowFailed(AdException error);

    void onClicked(MediationInfo info);

    void onAdClosed();
}
