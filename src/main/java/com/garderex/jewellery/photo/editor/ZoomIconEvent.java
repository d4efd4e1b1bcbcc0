package com.garderex.jewellery.photo.editor;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

/**
 * The zoom handle: dragging it scales and turns the selected sticker about its centre, after the
 * finger.
 */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
    }

    @Override
    public void onActionMove(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(@NonNull StickerView stickerView, @NonNull MotionEvent event) {
        stickerView.finishZoom();
    }
}
