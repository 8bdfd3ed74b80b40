package stubserver;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the outside servers the app talks to (weather, local search and geocoding, the
 * social networks' APIs, the speech server). One small HTTP server on 127.0.0.1 with a free port,
 * one handler per server; each handler computes its answer from the request and a small data file
 * in stubs/data. start() also sets the system properties that point the app's code at it.
 */
public final class StubServer {

    private static StubServer running;

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** The folder of the data files the handlers read. */
    public static File dataDir() {
        return new File(System.getProperty("scm.stub.data", "stubs/data"));
    }

    /** Starts the server once and points the app at it; a second call returns the running one. */
    public static synchronized StubServer start() throws IOException {
        if (running != null) {
            return running;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // One line per outside server: its handler, and the setting that points the app at it.
        server.createContext("/weather", new WeatherHandler(new File(dataDir(), "weather-places.csv"))); System.setProperty("scm.weather.url", base + "/weather?latitude=%1$s&longitude=%2$s&langid=%3$d");
        server.createContext("/sns", new SnsHandler(new File(dataDir(), "sns.json"), base + "/sns")); SnsHandler.pointAt(base + "/sns");
        server.createContext("/speech", new SpeechHandler(new File(dataDir(), "speech-search.txt"))); System.setProperty("scm.speech.url", base + "/speech");
        LocalPlaces localPlaces = new LocalPlaces(new File(dataDir(), "local-places.tsv")); server.createContext("/local", new LocalSearchHandler(localPlaces)); System.setProperty("scm.localsearch.url", base + "/local"); server.createContext("/amap", new AmapGeocodeHandler(localPlaces)); System.setProperty("amap.search.url", base + "/amap");
        // Requests are served side by side: a speech request streams its audio for as long as the user speaks.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        running = new StubServer(server);
        return running;
    }

    /** Stops the server (a test uses it to make the outside servers unreachable). */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stub server on 127.0.0.1:" + start().port());
    }
}
