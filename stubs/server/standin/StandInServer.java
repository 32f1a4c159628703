/*
 * STAND-IN, not a real service: one small HTTPS server that answers for the SDK API (version
 * check, /ssp_mediation/register, /show, /click), the events service (/event), the ad server (the
 * path of get_ad_endpoint) and the ad's trackers, for the tests and the example. It is reached by
 * JVM settings alone: with -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=N every HTTPS call
 * arrives here as a CONNECT. It accepts any host and terminates TLS with a certificate minted for
 * the name the client asks for, signed by a CA it makes at start and writes to the trust store
 * named by javax.net.ssl.trustStore. It dispatches by path alone, never prints, logs or keeps a
 * host name, and records the path and body of each request so that a caller can read them.
 */
package standin;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509ExtendedKeyManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HeldCertificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {
    /** The path of get_ad_endpoint (res/values/strings.xml). */
    public static final String AD_PATH = "/api/ad";
    /** The SDK is 1.2.0: supported and up to date. */
    public static final String DEFAULT_VERSIONS = "{\"version\":\"1.0.0\",\"latestVersion\":\"1.2.0\"}";
    private static final String BASE = "https://ads.example";
    // Kept here: java.util.logging holds loggers weakly, and MockWebServer would log each CONNECT.
    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static StandInServer instance;

    /** The answer to the version check. */
    public volatile String versionAnswer = DEFAULT_VERSIONS;
    /** When set, the events service answers 500. */
    public volatile boolean refuseEvents;

    private final Queue<String[]> received = new ConcurrentLinkedQueue<>();

    /** Starts the stand-in on the port of https.proxyPort, once per JVM. */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            instance = new StandInServer();
            instance.listen(Integer.getInteger("https.proxyPort"), System.getProperty("javax.net.ssl.trustStore"),
                    System.getProperty("javax.net.ssl.trustStorePassword"));
        }
        return instance;
    }

    /** The bodies of the requests received on paths that start with the given one, oldest first. */
    public List<String> received(String path) {
        List<String> bodies = new ArrayList<>();
        for (String[] request : received) {
            if (request[0].startsWith(path)) {
                bodies.add(request[1]);
            }
        }
        return bodies;
    }

    private void listen(int port, String trustStorePath, String password) throws Exception {
        MOCK_WEB_SERVER_LOG.setLevel(Level.OFF);
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in CA").build();
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stand-in-ca", ca.certificate());
        try (FileOutputStream out = new FileOutputStream(trustStorePath)) {
            trustStore.store(out, password.toCharArray());
        }
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(new KeyManager[] {keyManager(ca)}, null, null);

        MockWebServer server = new MockWebServer();
        server.setProtocolNegotiationEnabled(false);
        server.useHttps(tls.getSocketFactory(), true);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                // After the CONNECT, the tunnel turns into TLS.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "CONNECT".equals(request.getMethod()) ? new MockResponse() : answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        String body = request.getBody().readUtf8();
        received.add(new String[] {path, body});
        try {
            if (path.equals("/api/versions2.json")) {
                return new MockResponse().setBody(versionAnswer);
            } else if (path.equals("/event")) {
                return new MockResponse().setResponseCode(refuseEvents ? 500 : 200).setBody("{}");
            } else if (path.equals(AD_PATH)) {
                return new MockResponse().setBody(adAnswer(new JSONObject(body)).toString());
            }
            return new MockResponse();
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    /**
     * Built from the request's unit id: one with "nofill" gets the error "No content" with partner
     * ids, one with "video" a VAST video (type 2), any other an HTML interstitial (type 1).
     */
    private static JSONObject adAnswer(JSONObject request) throws JSONException {
        String unit = request.getString("unitID");
        JSONObject answer = new JSONObject().put("requestID", "req-" + unit);
        if (unit.contains("nofill")) {
            return answer.put("err", new JSONObject().put("id", 204).put("err", "No content"))
                    .put("ironSourceAppID", "app-" + request.getString("pubID"))
                    .put("ironSourceInterstitialPlacementID", unit + "-interstitial")
                    .put("ironSourceRewardedPlacementID", unit + "-rewarded");
        }
        boolean video = unit.contains("video");
        String adm = video
                ? "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>"
                + "<MediaFile type=\"video/mp4\">" + BASE + "/media/" + unit + ".mp4</MediaFile>"
                + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
                : "<html><body><a href=\"" + BASE + "/landing/" + unit + "\">" + request.getString("appName") + "</a></body></html>";
        return answer.put("type", video ? 2 : 1).put("adm", adm).put("closeTimeout", 500)
                .put("tracker", new JSONObject()
                        .put("view", BASE + "/track/view?unit=" + unit)
                        .put("click", BASE + "/track/click?unit=" + unit));
    }

    // Mints a leaf certificate for the SNI name of each handshake, under an alias of its own.
    private static X509ExtendedKeyManager keyManager(HeldCertificate ca) {
        Map<String, HeldCertificate> leaves = new ConcurrentHashMap<>();
        AtomicInteger count = new AtomicInteger();
        return new X509ExtendedKeyManager() {
            @Override
            public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
                if (!"EC".equals(keyType)) {
                    return null;
                }
                ExtendedSSLSession handshake = (ExtendedSSLSession) ((SSLSocket) socket).getHandshakeSession();
                for (SNIServerName name : handshake.getRequestedServerNames()) {
                    if (name instanceof SNIHostName) {
                        String alias = "leaf-" + count.incrementAndGet();
                        leaves.put(alias, new HeldCertificate.Builder()
                                .addSubjectAlternativeName(((SNIHostName) name).getAsciiName()).signedBy(ca).build());
                        return alias;
                    }
                }
                return null;
            }

            @Override
            public X509Certificate[] getCertificateChain(String alias) {
                return new X509Certificate[] {leaves.get(alias).certificate(), ca.certificate()};
            }

            @Override
            public PrivateKey getPrivateKey(String alias) {
                return leaves.get(alias).keyPair().getPrivate();
            }

            @Override
            public String[] getServerAliases(String keyType, Principal[] issuers) {
                return null;
            }

            @Override
            public String[] getClientAliases(String keyType, Principal[] issuers) {
                return null;
            }

            @Override
            public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
                return null;
            }
        };
    }
}
