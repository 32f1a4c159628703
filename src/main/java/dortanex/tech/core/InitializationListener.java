/*
 * Reports to the app whether SDK initialization succeeded or failed.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface InitializationListener {
    void onInitializeSuccess();

    void onInitializeFailed(AdException adException);
}
