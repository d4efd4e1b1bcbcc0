/*
 * Keeps an ordered list of stickers, draws them in list order, and lets one touch at a time
 * select, drag, zoom, turn, flip or delete the selected one. Each touch starts at ACTION_DOWN. A
 * handle of the selected sticker is tried first, then the topmost sticker under the finger. The
 * sticker's matrix and centre are saved at that point, so later moves rebuild the transform from
 * that snapshot. Handle work goes through each handle's StickerIconEvent, which calls back into
 * the package-private methods here. What the user did is reported to an optional listener when the
 * finger lifts, and removal and flips are reported as they happen.
 */
package com.garderex.jewellery.photo.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Canvas of stickers laid over the photo. The selected sticker shows a border and three handles
 * (delete, flip, zoom) while the controls are shown. A touch that hits no sticker and no handle
 * is not taken, so it reaches the view underneath.
 */
public class StickerView extends View {

    /**
     * Reports what the user did to a sticker.
     */
    public interface OnStickerOperationListener {
        /**
         * Sent on ACTION_UP for a touch on a sticker's body that stayed within the touch slop.
         */
        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        /**
         * Sent on ACTION_UP when a body touch went past the touch slop and dragged the sticker.
         */
        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        /**
         * Sent after onStickerClicked when the tap is the second plain tap in a row on the same
         * sticker within the double-tap timeout.
         */
        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    /** A handle at one corner of the selected sticker (an index into getMappedCorners pairs). */
    private static class Handle {
        /**
         * Index of the corner's x, y pair in getMappedCorners: 0 top-left, 1 top-right, 2
         * bottom-left, 3 bottom-right.
         */
        final int corner;
        final int color;
        final String word;
        final StickerIconEvent event;

        Handle(int corner, int color, String word, StickerIconEvent event) {
            this.corner = corner;
            this.color = color;
            this.word = word;
            this.event = event;
        }
    }

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Delete sits top-left, flip top-right and zoom bottom-right. Where circles overlap, as on a
     * small sticker, findHandle returns the earlier entry in this array.
     */
    private final Handle[] handles = {
            new Handle(0, Color.RED, "X", new DeleteIconEvent()),
            new Handle(1, Color.BLUE, "F", new FlipIconEvent()),
            new Handle(3, 0xFF008000, "Z", new ZoomIconEvent()),
    };
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels, used both for drawing the circle and for hit-testing: 14 dp, so 42 px at
     * density 3.
     */
    private final float handleRadius;
    private final int touchSlop;

    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private boolean showControls = true;

    // State of the touch in progress.
    private Handle currentHandle;
    /**
     * Copy of the selected sticker's matrix at ACTION_DOWN. Drag and zoom reset to it on every
     * move, so offsets are totals since down and do not pile up.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX, downY, midX, midY;
    private boolean moved;
    /**
     * Sticker of the last plain tap, armed for a possible double tap. It is cleared on every
     * ACTION_UP.
     */
    private Sticker lastTapSticker;
    private long lastTapTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 14 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextSize(14 * density);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the sticker in the middle of the canvas, shrunk to fit inside it, on top of the
     * others, and selects it.
     */
    public void addSticker(@NonNull Sticker sticker) {
        // Shrinks but never enlarges. For example, a 2000×1000 sticker in a 1080×1920 view gets
        // min(1, min(0.54, 1.92)) = 0.54.
        float scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(),
                getHeight() / (float) sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        // Centres the unscaled box. For example, a 400 px wide sticker in a 1000 px view starts at
        // x = 300.
        matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        // Scaling about the view's centre keeps the already-centred box centred.
        matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    /** Shows or hides the selected sticker's border and handles. */
    public void showControls(boolean show) {
        showControls = show;
        invalidate();
    }

    void removeCurrentSticker() {
        if (currentSticker == null) return;
        Sticker removed = currentSticker;
        stickers.remove(removed);
        // Clearing the selection hides the handles until another sticker is touched.
        currentSticker = null;
        if (listener != null) listener.onStickerDeleted(removed);
        invalidate();
    }

    void flipCurrentSticker() {
        if (currentSticker == null) return;
        currentSticker.flip();
        if (listener != null) listener.onStickerFlipped(currentSticker);
        invalidate();
    }

    /**
     * Scales and turns the selected sticker about its centre, as the finger has moved from where
     * it went down.
     */
    void zoomAndRotateCurrentSticker(@NonNull MotionEvent event) {
        if (currentSticker == null) return;
        // Both distances and angles are measured from the sticker's mapped centre saved at
        // ACTION_DOWN. For example, a down at (100, 0) from the centre and a move to (0, 200) give
        // a scale of 2 and a turn of +90°, which is clockwise on screen because y grows downward.
        float oldDistance = (float) Math.hypot(downX - midX, downY - midY);
        float newDistance = (float) Math.hypot(event.getX() - midX, event.getY() - midY);
        double oldAngle = Math.atan2(downY - midY, downX - midX);
        double newAngle = Math.atan2(event.getY() - midY, event.getX() - midX);
        Matrix matrix = currentSticker.getMatrix();
        // Starting from the down snapshot makes the scale and rotation absolute for the whole
        // gesture rather than per move.
        matrix.set(downMatrix);
        matrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midX, midY);
        matrix.postRotate((float) Math.toDegrees(newAngle - oldAngle), midX, midY);
        invalidate();
    }

    void finishZoom() {
        if (currentSticker != null && listener != null) listener.onStickerZoomFinished(currentSticker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!showControls || currentSticker == null) return;
        // Corners arrive as top-left, top-right, bottom-left, bottom-right, so the border runs
        // 0→1→3→2→0 to close the quadrilateral.
        float[] c = currentSticker.getMappedCorners();
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, borderPaint);
        for (Handle handle : handles) {
            // For example, the zoom handle's corner 3 reads c[6] and c[7].
            float x = c[2 * handle.corner], y = c[2 * handle.corner + 1];
            handlePaint.setColor(handle.color);
            canvas.drawCircle(x, y, handleRadius, handlePaint);
            // ascent is negative, so shifting the baseline by -(ascent + descent) / 2 centres the
            // letter vertically. For example, ascent -13 and descent 3 move it 5 px down.
            canvas.drawText(handle.word, x, y - (wordPaint.ascent() + wordPaint.descent()) / 2, wordPaint);
        }
    }

    private Handle findHandle(float x, float y) {
        // Handles cannot be hit while they are hidden, so the touch falls through to the stickers.
        if (!showControls || currentSticker == null) return null;
        float[] c = currentSticker.getMappedCorners();
        for (Handle handle : handles) {
            if (Math.hypot(x - c[2 * handle.corner], y - c[2 * handle.corner + 1]) <= handleRadius) return handle;
        }
        return null;
    }

    private Sticker findSticker(float x, float y) {
        // Searches from the end of the list because later stickers are drawn over earlier ones.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before sticker bodies, so a handle lying over another sticker
                // still wins.
                currentHandle = findHandle(x, y);
                if (currentHandle == null) {
                    Sticker touched = findSticker(x, y);
                    // Not taken, so the photo underneath gets the touch.
                    if (touched == null) return false;
                    // Moving the touched sticker to the end of the list brings it to the front for
                    // drawing and for later hit tests.
                    stickers.remove(touched);
                    stickers.add(touched);
                    currentSticker = touched;
                }
                downX = x;
                downY = y;
                moved = false;
                // currentSticker is non-null here: either a handle was found, which requires a
                // selection, or a sticker was just touched.
                downMatrix.set(currentSticker.getMatrix());
                float[] mid = currentSticker.getMappedCenter();
                midX = mid[0];
                midY = mid[1];
                if (currentHandle != null) currentHandle.event.onActionDown(this, event);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentHandle != null) {
                    currentHandle.event.onActionMove(this, event);
                } else if (currentSticker != null && (moved || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    moved = true;
                    // Resetting to the snapshot and then adding the whole offset since down moves
                    // the sticker exactly with the finger.
                    currentSticker.getMatrix().set(downMatrix);
                    currentSticker.getMatrix().postTranslate(x - downX, y - downY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only two plain taps on the same sticker in a row make a double tap.
                Sticker lastTap = lastTapSticker;
                // Cleared first, so any up that is not a plain tap, such as a drag or a handle
                // action, breaks a double-tap sequence.
                lastTapSticker = null;
                if (currentHandle != null) {
                    currentHandle.event.onActionUp(this, event);
                } else if (currentSticker != null && listener != null) {
                    if (moved) {
                        listener.onStickerDragFinished(currentSticker);
                    } else {
                        listener.onStickerClicked(currentSticker);
                        // Compares event times, so the gap is measured from the previous plain
                        // tap's up to this up.
                        if (currentSticker == lastTap
                                && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onStickerDoubleTapped(currentSticker);
                        } else {
                            // A completed double tap does not re-arm, so a third quick tap counts
                            // as a first tap.
                            lastTapSticker = currentSticker;
                            lastTapTime = event.getEventTime();
                        }
                    }
                }
                currentHandle = null;
                invalidate();
                return true;
            default:
                // Other actions are consumed without changing any touch state.
                return true;
        }
    }
}
