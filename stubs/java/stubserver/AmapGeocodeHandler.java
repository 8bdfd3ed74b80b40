package stubserver;

import com.amap.protocol.AddressItem;
import com.amap.protocol.AddressList;
import com.amap.protocol.GeocodeRequest;
import com.amap.protocol.GeocodeResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the AMap search server that com.amap.mapapi.geocoder.ReverseGeocodeRequest posts
 * to: the body is a 4-byte prefix and a GeocodeRequest (header type "GOC"). The answer is a
 * 4-byte big-endian length, a JSON status block of that length, and a GeocodeResponse holding
 * the places of the places file whose title or address match the request's address (at most 10).
 */
public final class AmapGeocodeHandler implements HttpHandler {

    private final LocalPlaces places;

    public AmapGeocodeHandler(LocalPlaces places) {
        this.places = places;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        int status = 200;
        byte[] answer;
        try {
            GeocodeRequest request = GeocodeRequest.parseFrom(Arrays.copyOfRange(body, 4, body.length));
            if (!"GOC".equals(request.getHeader().getRequestType())) {
                throw new IOException("not a geocode request");
            }
            List<AddressItem> items = new ArrayList<>();
            for (LocalPlaces.Place p : places.search(request.getAddress(), null, null, 0, 10)) {
                items.add(new AddressItem(p.title, p.locality, p.adminArea, p.subLocality,
                        String.valueOf(p.lng), String.valueOf(p.lat)));
            }
            byte[] head = ("{\"status\":\"1\",\"count\":" + items.size() + "}").getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(head.length);
            out.write(head);
            out.write(new GeocodeResponse(new AddressList(items)).toByteArray());
            answer = bytes.toByteArray();
        } catch (IOException | RuntimeException e) {
            status = 400;
            answer = "bad geocode request\n".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
