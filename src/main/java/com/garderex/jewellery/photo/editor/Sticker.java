package com.garderex.jewellery.photo.editor;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

/**
 * Something placed on the StickerView. It draws itself in its own box of getWidth() by
 * getHeight(), and its matrix maps that box onto the canvas.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own box, before the matrix is applied. */
    protected abstract void drawContent(@NonNull Canvas canvas);

    @NonNull
    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * The corners of the box on the canvas, as x, y pairs: top-left, top-right, bottom-left,
     * bottom-right.
     */
    @NonNull
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    @NonNull
    public float[] getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    /** Whether the canvas point falls inside the transformed box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /** Mirrors the sticker left to right about its own centre. */
    public void flip() {
        matrix.preScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
    }
}
