package com.garderex.jewellery.photo.editor;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

/**
 * The flip handle: lifting the finger from it mirrors the selected sticker left to right.
 */
public class FlipIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onActionMove(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onActionUp(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
