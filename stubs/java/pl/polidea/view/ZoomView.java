// Stand-in for Polidea's android-zoom-view library, which no registry serves: a FrameLayout
// that scales and moves its child (through the child's own scale and translation, so taps land
// on what is shown). zoomTo keeps the content point under (x, y) in place; a finger drags the
// zoomed content. The zoom stays between 1 and the maximum zoom, and the content always covers
// the view. The mini map settings are kept but draw nothing (the app turns the mini map off).
package pl.polidea.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ZoomView extends FrameLayout {
    private float maxZoom = 2.0f;
    private float zoom = 1.0f;
    private float translateX;
    private float translateY;

    private boolean miniMapEnabled;
    private String miniMapCaption;
    private float miniMapCaptionSize = 10.0f;

    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public ZoomView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMiniMapEnabled(boolean enabled) {
        miniMapEnabled = enabled;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1.0f, maxZoom);
        zoomTo(zoom, 0, 0);
    }

    public void setMiniMapCaption(String caption) {
        miniMapCaption = caption;
    }

    public void setMiniMapCaptionSize(float size) {
        miniMapCaptionSize = size;
    }

    /** Zooms to the given level (clamped), keeping the content under view point (x, y) still. */
    public void zoomTo(float zoom, float x, float y) {
        float newZoom = Math.max(1.0f, Math.min(maxZoom, zoom));
        translateX = x - (x - translateX) * newZoom / this.zoom;
        translateY = y - (y - translateY) * newZoom / this.zoom;
        this.zoom = newZoom;
        applyZoom();
    }

    private void moveBy(float dx, float dy) {
        translateX += dx;
        translateY += dy;
        applyZoom();
    }

    /** Keeps the scaled child covering the view (once sizes are known) and applies the zoom. */
    private void applyZoom() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getWidth() > 0 && child.getWidth() > 0) {
                translateX = clamp(translateX, getWidth() - zoom * child.getWidth());
                translateY = clamp(translateY, getHeight() - zoom * child.getHeight());
            }
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(zoom);
            child.setScaleY(zoom);
            child.setTranslationX(translateX);
            child.setTranslationY(translateY);
        }
        invalidate();
    }

    private static float clamp(float translate, float min) {
        return Math.max(Math.min(0, min), Math.min(0, translate));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyZoom();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyZoom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(ev.getX() - lastX, ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1) {
                    moveBy(ev.getX() - lastX, ev.getY() - lastY);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Go on from the finger that stays down.
                int stays = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(stays);
                lastY = ev.getY(stays);
                return true;
            default:
                break;
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }
}
