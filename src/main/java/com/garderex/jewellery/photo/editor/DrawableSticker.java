/*
 * Shows a drawable as a sticker whose box is the drawable's intrinsic width and height, drawn at
 * the origin so that the sticker's matrix alone places it on the canvas.
 */
package com.garderex.jewellery.photo.editor;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * A sticker that shows a drawable at its intrinsic size.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are set once here, to match the box that Sticker maps.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(@NonNull Canvas canvas) {
        drawable.draw(canvas);
    }
}
