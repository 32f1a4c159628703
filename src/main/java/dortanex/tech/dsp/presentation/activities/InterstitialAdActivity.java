/*
 * Interstitial ad screen that keeps FullscreenAdActivity's behaviour unchanged.
 */
package dortanex.tech.dsp.presentation.activities;

public class InterstitialAdActivity extends FullscreenAdActivity{

}
