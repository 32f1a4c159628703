/*
 * Tells the caller whether an adapter's initialize call finished or failed.
 */
package dortanex.tech.unfiled;

public interface AdapterInitializationListener {
    void onInitializationFinished();

    void onInitializationFailed(AdException error);
}
