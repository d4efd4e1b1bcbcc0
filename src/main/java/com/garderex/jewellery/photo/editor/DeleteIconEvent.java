package com.garderex.jewellery.photo.editor;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

/**
 * The delete handle: lifting the finger from it removes the selected sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onActionMove(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onActionUp(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
