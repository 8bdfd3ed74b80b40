package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the web local search that app.scm.main.location.GeocodeTask, NearbySearchTask and
 * PoiSearchTask ask: GET ...?v=1.0&q=<keyword>[&sll=<lat>,<lng>]&hl=..&rsz=small|large. It
 * answers {"responseData":{"results":[{"lat","lng","titleNoFormatting","streetAddressNoFormatting"}]}}
 * with the places of the places file that match the keyword, nearest first; with sll only those
 * within RANGE_METERS of it. rsz=small gives at most 4 results, otherwise at most 8.
 */
public final class LocalSearchHandler implements HttpHandler {

    /** How far from the sll centre a place may lie. */
    static final double RANGE_METERS = 5000;

    private final LocalPlaces places;

    public LocalSearchHandler(LocalPlaces places) {
        this.places = places;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int status = 200;
        String body;
        try {
            Double lat = null, lng = null;
            if (query.containsKey("sll")) {
                String[] ll = query.get("sll").split(",");
                lat = Double.valueOf(ll[0]);
                lng = Double.valueOf(ll[1]);
            }
            // Only q, sll and rsz are read; v and hl are ignored, so results are never localized.
            // Each result carries only the fields built below, fewer than the real local search
            // returns (it also gives url, city, region and phone numbers).
            int max = "small".equals(query.get("rsz")) ? 4 : 8;
            List<LocalPlaces.Place> found = places.search(query.get("q"), lat, lng, RANGE_METERS, max);
            StringBuilder json = new StringBuilder("{\"responseData\":{\"results\":[");
            for (int i = 0; i < found.size(); i++) {
                LocalPlaces.Place p = found.get(i);
                json.append(i == 0 ? "" : ",").append("{\"GsearchResultClass\":\"GlocalSearch\",\"lat\":\"")
                        .append(p.lat).append("\",\"lng\":\"").append(p.lng).append("\",\"titleNoFormatting\":")
                        .append(quote(p.title)).append(",\"streetAddressNoFormatting\":").append(quote(p.address))
                        .append("}");
            }
            body = json.append("]},\"responseDetails\":null,\"responseStatus\":200}").toString();
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"responseData\":null,\"responseDetails\":\"q is required\",\"responseStatus\":400}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
