/*
 * Stand-in for com.google.android.maps.MapView of the Google Maps v1 add-on (maps.jar), which no
 * registry serves. No map is rendered: this plain view keeps a centre, a zoom level and its
 * overlays, projects points with Web-Mercator arithmetic (the project's TileMath), places child
 * views at their GeoPoints, and draws the overlays and children on a plain background. A drag
 * pans the centre.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.map.cg;
import com.sydedex.minimap.map.vmap.TileMath;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;

    private volatile int centerLatE6;
    private volatile int centerLonE6;
    private volatile int zoomLevel = MIN_ZOOM;
    private final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private boolean builtInZoomControls;
    private boolean traffic;
    private float lastX, lastY;

    private final Projection projection = new Projection() {
        @Override
        public Point toPixels(GeoPoint in, Point out) {
            Point p = out != null ? out : new Point();
            int zoom = zoomLevel;
            cg c = TileMath.latLonToPixel(centerLatE6 / 1E6, centerLonE6 / 1E6, zoom);
            cg g = TileMath.latLonToPixel(in.getLatitudeE6() / 1E6, in.getLongitudeE6() / 1E6, zoom);
            p.set(g.a - c.a + getWidth() / 2, g.b - c.b + getHeight() / 2);
            return p;
        }
    };

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    /**
     * The apiKey argument is ignored in this stub, unlike the Google MapView, which needs a valid
     * key to load its map tiles.
     */
    public MapView(Context context, String apiKey) {
        this(context, (AttributeSet) null);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(centerLatE6, centerLonE6);
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /**
     * This stub always gives 21, whereas the Google MapView gives the highest zoom level available
     * at the current map centre, which can differ from place to place.
     */
    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * This stub only stores the flag and shows no controls, unlike the Google MapView, which shows
     * its zoom buttons when this is on.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    /**
     * This stub only stores the flag and draws no traffic, unlike the Google MapView, which shows
     * traffic data when this is on.
     */
    public void setTraffic(boolean on) {
        traffic = on;
    }

    public boolean isTraffic() {
        return traffic;
    }

    /** Centre change; may come from any thread, the view is laid out again on its own. */
    void moveTo(int latE6, int lonE6) {
        centerLatE6 = latE6;
        centerLonE6 = lonE6;
        post(this::requestLayout);
        postInvalidate();
    }

    int zoomTo(int zoom) {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        post(this::requestLayout);
        postInvalidate();
        return zoomLevel;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int widthSpec, int heightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : widthSpec,
                lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Point p = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = 0, y = 0, align = LayoutParams.TOP_LEFT;
            if (child.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                align = lp.alignment;
                if (lp.point != null) {
                    projection.toPixels(lp.point, p);
                    x = p.x;
                    y = p.y;
                } else {
                    x = lp.x;
                    y = lp.y;
                }
            }
            if ((align & LayoutParams.CENTER_HORIZONTAL) != 0) {
                x -= w / 2;
            } else if ((align & LayoutParams.RIGHT) != 0) {
                x -= w;
            }
            if ((align & LayoutParams.CENTER_VERTICAL) != 0) {
                y -= h / 2;
            } else if ((align & LayoutParams.BOTTOM) != 0) {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).onTouchEvent(e, this)) {
                return true;
            }
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE && zoomLevel > 0) {
            // Pans by the drag: one pixel is 360 / (256 << zoom) degrees of longitude; latitude
            // uses the same scale, which is close enough near the centre.
            double degPerPixel = 360.0 / (256L << zoomLevel);
            moveTo(centerLatE6 + (int) ((e.getY() - lastY) * degPerPixel * 1E6),
                    centerLonE6 - (int) ((e.getX() - lastX) * degPerPixel * 1E6));
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
                LayoutParams.TOP_LEFT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, null, LayoutParams.TOP_LEFT);
    }

    /** Where a child sits: at a GeoPoint, or else at pixel x/y, anchored by its alignment. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int LEFT = 3;
        public static final int RIGHT = 5;
        public static final int TOP = 48;
        public static final int BOTTOM = 80;
        public static final int CENTER_HORIZONTAL = 1;
        public static final int CENTER_VERTICAL = 16;
        public static final int CENTER = 17;
        public static final int TOP_LEFT = 51;
        public static final int BOTTOM_CENTER = 81;

        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
