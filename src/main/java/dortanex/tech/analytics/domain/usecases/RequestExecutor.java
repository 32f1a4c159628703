/*
 * Enqueues a request on its own new OkHttpClient and hands the outcome, on OkHttp's background
 * thread, to the given callback.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class RequestExecutor {
    private final OkHttpClient httpClient = new OkHttpClient.Builder().build();

    public void execute(Request request, Callback callback) {
        httpClient.newCall(request).enqueue(callback);
    }
}
