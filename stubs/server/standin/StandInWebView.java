/*
 * STAND-IN for the WebView engine under Robolectric, which renders nothing and runs no script:
 * here every page loads at once (onPageFinished), and each WebView that loaded one is kept so that
 * a caller can play the page's part through its JavaScript bridge.
 */
package standin;

import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class StandInWebView extends ShadowWebView {
    /** The WebViews that loaded a page, oldest first. */
    public static final List<WebView> loaded = new CopyOnWriteArrayList<>();

    @RealObject
    private WebView realWebView;

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        loaded.add(realWebView);
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** Calls a method of the page's JavaScript bridge, as the page's script would. */
    public static Object callBridge(WebView webView, String bridge, String method, Object... args) throws Exception {
        Object target = Shadow.<ShadowWebView>extract(webView).getJavascriptInterface(bridge);
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.setAccessible(true);
                return candidate.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }
}
