/*
 * Projects latitude/longitude onto Web Mercator pixels with 256-pixel tiles, turns pixels into
 * tile indices, and converts between tile X/Y and quadkey strings. latLonToPixel output feeds
 * pixelToTile, and quadKeyToTile and quadKeyToPoint decode the digits tileToQuadKey encodes. All
 * methods are static and share no state.
 */
package com.sydedex.minimap.map.vmap;

import android.graphics.Point;

import com.amap.mapapi.map.cg;

public class TileMath {
    /**
     * Latitudes beyond these limits are clamped rather than rejected.
     */
    static final double MIN_LATITUDE = -85.0511287798;
    static final double MAX_LATITUDE = 85.0511287798;
    static final double MIN_LONGITUDE = -180;
    static final double MAX_LONGITUDE = 180;

    /**
     * Applies the lower bound first, then the upper, so clamp(-90, -85.05, 85.05) gives -85.05.
     */
    public static double clamp(double n, double minValue, double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }


    //经纬度->像素坐标
    public static cg latLonToPixel(double lat, double lon, int zoomLevel) {
        lat = clamp(lat, MIN_LATITUDE, MAX_LATITUDE);
        lon = clamp(lon, MIN_LONGITUDE, MAX_LONGITUDE);

        double phiRadians = lat * Math.PI / 180;
        double lambdaRadians = lon * Math.PI / 180;

        double earthRadius = 6378137.0;
        double originPointMeters = 20037508.342789244;
        double pointMeterX = originPointMeters + earthRadius * lambdaRadians;
        // Y is measured from the top edge, so it grows southward, and latitude 0 lands at
        // originPointMeters, the vertical middle.
        double pointMeterY = originPointMeters
                - 3.189068E06
                * Math.log((1.0 + Math.sin(phiRadians))
                / (1.0 - Math.sin(phiRadians)));

        //地图总像素数
        long mapMetersTotal = 256L << zoomLevel;
        //每像素米数
        double resolution = 2 * originPointMeters / mapMetersTotal;

        // Adding 0.5 rounds to nearest before the int cast truncates; lat 0, lon 0, zoom 1 gives
        // 512 total, resolution about 78271.5, so pixel (256, 256). Clamping keeps lon 180 on
        // pixel mapMetersTotal - 1.
        int pixelX = (int) clamp(pointMeterX / resolution + 0.5, 0, mapMetersTotal - 1);
        // Y 方向与 X 相同，直接按米数换算
        int pixelY = (int) clamp(pointMeterY / resolution + 0.5, 0, mapMetersTotal - 1);

        // The result's a field holds pixel X and b holds pixel Y.
        cg r = new cg();
        r.a = pixelX;
        r.b = pixelY;
        return r;
    }

    //像素转瓦片位置
    public static cg pixelToTile(int pixelX, int pixelY) {
        cg r = new cg();
        // Integer division by the tile size, so pixel (300, 700) is tile (1, 2).
        r.a = pixelX / 256;
        r.b = pixelY / 256;
        return r;
    }

    //QuadKey转瓦片坐标
    public static cg quadKeyToTile(String quadKey) {
        int tileX = 0;
        int tileY = 0;
        // Each digit sets one bit, most significant first: digit bit 0 goes to X, bit 1 to Y.
        // "213" gives X 3, Y 5.
        int zoomLevel = quadKey.length();
        for (int i = zoomLevel; i > 0; i--) {
            int mask = 1 << (i - 1);
            char s = quadKey.charAt(zoomLevel - i);
            switch (s) {
                case '0':
                    tileX &= ~mask;
                    tileY &= ~mask;
                    break;

                case '1':
                    tileX |= mask;
                    tileY &= ~mask;
                    break;

                case '2':
                    tileX &= ~mask;
                    tileY |= mask;
                    break;

                case '3':
                    tileX |= mask;
                    tileY |= mask;
                    break;

                // Other characters leave both bits clear, and an empty key yields tile (0, 0).
                default:
                    break;
            }
        }

         cg r = new cg();
        r.a = tileX;
        r.b = tileY;
       return r;
    }

    /**
     * Converts tile XY coordinates into a QuadKey at a specified level of detail.
     *
     * @param tileX       Tile's x-axis value
     * @param tileY       Tile's y-axis value
     * @param levelOfDetail Level of detail (number of digits in the QuadKey).
     * @return A string containing the QuadKey.
     */
    public static String tileToQuadKey(int tileX, int tileY, int levelOfDetail) {
        StringBuffer quadKey = new StringBuffer();
        // Emits one digit per level from the highest bit down, adding 1 for an X bit and 2 for a Y
        // bit, so tile (3, 5) at level 3 gives "213".
        for (int i = levelOfDetail; i > 0; i--) {
            char digit = '0';
            int mask = 1 << (i - 1);
            if ((tileX & mask) != 0) {
                digit++;
            }
            if ((tileY & mask) != 0) {
                digit++;
                digit++;
            }
            quadKey.append(digit);
        }
        return quadKey.toString();
    }


    //QuadKey转瓦片坐标(Point)
    public static Point quadKeyToPoint(String quadKey) {
        int tileX = 0;
        int tileY = 0;
        int levelOfDetail = quadKey.length();
        // Decodes exactly as quadKeyToTile does, but returns X and Y in an android Point.
        for (int i = levelOfDetail; i > 0; i--) {
            int mask = 1 << (i - 1);
            char s = quadKey.charAt(levelOfDetail - i);
            switch (s) {
                case '0':
                    tileX &= ~mask;
                    tileY &= ~mask;
                    break;

                case '1':
                    tileX |= mask;
                    tileY &= ~mask;
                    break;

                case '2':
                    tileX &= ~mask;
                    tileY |= mask;
                    break;

                case '3':
                    tileX |= mask;
                    tileY |= mask;
                    break;

                default:
                    break;
            }
        }

        Point r = new Point();
        r.x = tileX;
        r.y = tileY;
        return r;
    }
}
