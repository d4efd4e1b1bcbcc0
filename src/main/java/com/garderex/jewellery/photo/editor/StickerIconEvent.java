/*
 * Receives the down, move and up stages of a touch together with the StickerView it happened on,
 * so an implementation can react to each stage.
 */
package com.garderex.jewellery.photo.editor;

import android.support.annotation.NonNull;
import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(@NonNull StickerView stickerView, @NonNull MotionEvent event);

    void onActionMove(@NonNull StickerView stickerView,@NonNull MotionEvent event);

    void onActionUp(@NonNull StickerView stickerView,@NonNull MotionEvent event);
}
