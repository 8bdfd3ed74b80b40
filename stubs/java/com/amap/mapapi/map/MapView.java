/*
 * Stand-in for com.amap.mapapi.map.MapView of the old AMap map API, which no registry serves.
 * No map is rendered: this plain view keeps a centre, a zoom level and its
 * overlays, projects points with Web-Mercator arithmetic (the project's TileMath), places child
 * views at their GeoPoints, and draws the overlays and children on a plain background. A drag
 * pans the centre.
 */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;
import com.sydedex.minimap.map.vmap.TileMath;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends ViewGroup {
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;

    private volatile int centerLatE6;
    private volatile int centerLonE6;
    private volatile int zoomLevel = MIN_ZOOM;
    private final List<t> overlays = new CopyOnWriteArrayList<t>();
    private final e controller = new e(this);
    private boolean builtInZoomControls;
    private boolean traffic;
    private float lastX, lastY;

    private final Projection projection = new Projection() {
        @Override
        public Point a(GeoPoint in, Point out) {
            Point p = out != null ? out : new Point();
            int zoom = zoomLevel;
            cg c = TileMath.latLonToPixel(centerLatE6 / 1E6, centerLonE6 / 1E6, zoom);
            cg g = TileMath.latLonToPixel(in.b() / 1E6, in.a() / 1E6, zoom);
            p.set(g.a - c.a + getWidth() / 2, g.b - c.b + getHeight() / 2);
            return p;
        }
    };

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public MapView(Context context, String apiKey) {
        this(context, (AttributeSet) null);
    }

    public e getController() {
        return controller;
    }

    public List<t> getOverlays() {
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

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /**
     * Only stores the flag: this stub never shows zoom buttons, unlike the library's MapView,
     * which adds built-in zoom controls to the view when this is on.
     */
    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    /**
     * Only stores the flag, which isTraffic reads back: this stub draws no traffic layer, unlike
     * the library's MapView, which shows traffic on the map when this is on.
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
            int x = 0, y = 0, align = Gravity.TOP | Gravity.LEFT;
            if (child.getLayoutParams() instanceof j && ((j) child.getLayoutParams()).point != null) {
                j lp = (j) child.getLayoutParams();
                align = lp.gravity;
                projection.a(lp.point, p);
                x = p.x;
                y = p.y;
            }
            if ((align & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                x -= w / 2;
            } else if ((align & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                x -= w;
            }
            if ((align & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                y -= h / 2;
            } else if ((align & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (t overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).a(e, this)) {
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

}
