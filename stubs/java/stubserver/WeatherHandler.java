/*
 * Answers each weather request by reading latitude and longitude from the query string and picking
 * the row of the data file nearest to that point by haversine angle. Data rows are split on
 * commas, and blank or # lines are skipped. The row's fields go into fixed XML, and a missing or
 * unparsable coordinate gives a plain-text 400.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather server that app.scm.weather.WeatherXmlTask asks. It answers
 * GET ...?latitude=..&longitude=..&langid=.. with the XML the task parses (local/city and
 * currentconditions/temperature, humidity, weathertext, weathericon), taken from the place in
 * stubs/data/weather-places.csv nearest to the request's coordinates.
 */
public final class WeatherHandler implements HttpHandler {

    private final List<String[]> places = new ArrayList<>();

    public WeatherHandler(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                places.add(line.split(","));
            }
        }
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
            String[] place = nearest(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")));
            body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<adc_database>"
                    + "<local><city>" + place[0] + "</city><lat>" + place[1] + "</lat><lon>" + place[2] + "</lon></local>"
                    + "<currentconditions><temperature>" + place[3] + "</temperature><humidity>" + place[4]
                    + "%</humidity><weathertext>" + place[5] + "</weathertext><weathericon>" + place[6]
                    + "</weathericon></currentconditions></adc_database>\n";
        } catch (RuntimeException e) {
            status = 400;
            body = "latitude and longitude are required\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The place with the smallest great-circle distance to the given point. */
    private String[] nearest(double lat, double lon) {
        String[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (String[] place : places) {
            double d = distance(lat, lon, Double.parseDouble(place[1]), Double.parseDouble(place[2]));
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
