/*
 * A single-method listener that receives a result of type T.
 */
package dortanex.tech.dsp.unfiled;

public interface Callback<T> {
	void onSuccess(T result);
}
