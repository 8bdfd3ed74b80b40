package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The places file the local search and geocode stand-ins answer from (stubs/data/local-places.tsv:
 * title, address, locality, admin area, sub-locality, latitude, longitude). A place matches a
 * query when every word of the query occurs in its title or address.
 */
final class LocalPlaces {

    /** One row of the file. */
    static final class Place {
        final String title, address, locality, adminArea, subLocality;
        final double lat, lng;

        Place(String[] f) {
            title = f[0];
            address = f[1];
            locality = f[2];
            adminArea = f[3];
            subLocality = f[4];
            lat = Double.parseDouble(f[5]);
            lng = Double.parseDouble(f[6]);
        }
    }

    private final List<Place> places = new ArrayList<>();

    LocalPlaces(File dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                places.add(new Place(line.split("\t")));
            }
        }
    }

    /**
     * The matching places, nearest first when a centre is given; with a centre, only those within
     * rangeMeters of it. At most max places.
     */
    List<Place> search(String query, Double lat, Double lng, double rangeMeters, int max) {
        String[] words = query.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim().split(" ");
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            String text = (p.title + " " + p.address).toLowerCase(Locale.ROOT);
            boolean all = !words[0].isEmpty();
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all && (lat == null || distance(lat, lng, p.lat, p.lng) <= rangeMeters)) {
                found.add(p);
            }
        }
        if (lat != null) {
            found.sort(Comparator.comparingDouble(p -> distance(lat, lng, p.lat, p.lng)));
        }
        return found.size() > max ? found.subList(0, max) : found;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
