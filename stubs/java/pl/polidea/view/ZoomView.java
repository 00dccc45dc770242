// Stand-in for Polidea's android-zoom-view library, which no registry serves: a FrameLayout
// that scales and moves its child (through the child's own scale and translation, so taps land
// on what is shown). zoomTo and a two-finger pinch keep the content point under (x, y) in place;
// one finger drags the zoomed content. The zoom stays between 1 and the maximum zoom, and the
// content always covers the view. When the mini map is on, a small outline of the content and
// of the part in view is drawn in the top-left corner under its caption.
package pl.polidea.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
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
    private final Paint miniMapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public ZoomView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomTo(zoom * detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        setWillNotDraw(false);
    }

    public void setMiniMapEnabled(boolean enabled) {
        miniMapEnabled = enabled;
        invalidate();
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = Math.max(1.0f, maxZoom);
        zoomTo(zoom, 0, 0);
    }

    public void setMiniMapCaption(String caption) {
        miniMapCaption = caption;
        invalidate();
    }

    public void setMiniMapCaptionSize(float size) {
        miniMapCaptionSize = size;
        invalidate();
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
                if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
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

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!miniMapEnabled || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = 0.25f;
        float margin = miniMapCaptionSize + 10;
        float w = getWidth() * scale;
        float h = getHeight() * scale;
        miniMapPaint.setStyle(Paint.Style.STROKE);
        miniMapPaint.setColor(Color.GRAY);
        canvas.drawRect(10, margin, 10 + w, margin + h, miniMapPaint);
        float left = 10 - translateX / zoom * scale;
        float top = margin - translateY / zoom * scale;
        miniMapPaint.setColor(Color.RED);
        canvas.drawRect(left, top, left + w / zoom, top + h / zoom, miniMapPaint);
        if (miniMapCaption != null) {
            miniMapPaint.setStyle(Paint.Style.FILL);
            miniMapPaint.setColor(Color.BLACK);
            miniMapPaint.setTextSize(miniMapCaptionSize);
            canvas.drawText(miniMapCaption, 10, miniMapCaptionSize, miniMapPaint);
        }
    }
}
