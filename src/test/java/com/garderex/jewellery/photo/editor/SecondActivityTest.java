/*
 * Runs user actions on the editor under Robolectric against SecondActivity, reading results from
 * the views, drawn pixels, logs, dialogs, toasts, saved files and started intents. Before each
 * test, setUp writes a one-colour photo to the cache and opens the editor on it through
 * StartEditor. The helpers dispatch touches and then drain the main looper, so posted work
 * finishes before the test asserts. Other helpers render a view to a bitmap to read a pixel, and
 * drive the text and colour dialogs. The test classes interact only through public or
 * package-visible fields and methods of the activity and its views.
 */
package com.garderex.jewellery.photo.editor;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a user does in the editor, each run through SecondActivity as its start opens it on a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
    private static final int PHOTO_COLOUR = Color.rgb(200, 180, 150);

    private SecondActivity activity;

    @Before
    public void setUp() throws IOException {
        // Every pixel takes PHOTO_COLOUR, and PNG is lossless, so the middle pixel of the shown
        // photo can be compared exactly.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO_COLOUR);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = StartEditor.start(image).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both set to now, and meta state is 0. The return value
        // tells whether the view, or a child it dispatched to, took the touch.
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
        return taken;
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static int pixel(View view, float x, float y) {
        // Renders the whole view offscreen each call, so the pixel reflects the current state.
        // Coordinates are truncated to whole pixels.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel((int) x, (int) y);
    }

    private int colourOf(int drawable) {
        Bitmap art = BitmapFactory.decodeResource(activity.getResources(), drawable);
        // The middle pixel of the decoded resource stands for the colour expected where that piece
        // is drawn.
        return art.getPixel(art.getWidth() / 2, art.getHeight() / 2);
    }

    private Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void writeText(String text, int button) {
        // Opens the text dialog, fills its field and presses the given button. The looper is
        // drained afterwards so the dialog's result reaches the label.
        activity.textmain.performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(text);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void opensOnThePhotoWithGridsAndSlidersHidden() {
        View photo = activity.imagemain;
        assertEquals(PHOTO_COLOUR, pixel(photo, photo.getWidth() / 2f, photo.getHeight() / 2f));
        // All four start as GONE, not just INVISIBLE.
        for (View hidden : new View[]{activity.objectLayout, activity.stickerLayout, activity.seekBarsize, activity.seekBarrotation}) {
            assertEquals(GONE, hidden.getVisibility());
        }
    }

    @Test
    public void gridButtonsToggleTheirGridAndCloseTheOther() {
        // The text dialog opened first does not keep the size slider visible once the object grid
        // is shown.
        activity.textmain.performClick();
        activity.object.performClick();
        assertEquals(VISIBLE, activity.objectLayout.getVisibility());
        assertEquals(GONE, activity.seekBarsize.getVisibility());
        // The object grid has 40 cells and the sticker grid 9.
        assertEquals(40, activity.objectGrid.getAdapter().getCount());
        activity.stickers.performClick();
        assertEquals(VISIBLE, activity.stickerLayout.getVisibility());
        assertEquals(GONE, activity.objectLayout.getVisibility());
        assertEquals(9, activity.stickerGrid.getAdapter().getCount());
        // A second click on the same button closes its grid.
        activity.stickers.performClick();
        assertEquals(GONE, activity.stickerLayout.getVisibility());
    }

    @Test
    public void gridCellsAddTheirFullSizePieceAndCloseTheGrid() {
        View canvas = activity.stickerView;
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f, dp = canvas.getResources().getDisplayMetrics().density;
        activity.object.performClick();
        // Grid position 2 gives obj_3 and position 4 gives sticker_5, so positions count from 0
        // and resource names count from 1.
        activity.objectGrid.performItemClick(null, 2, 2);
        assertEquals(GONE, activity.objectLayout.getVisibility());
        // 40 dp right of the middle lies inside the 96 dp piece, outside its 48 dp thumbnail.
        assertEquals(colourOf(R.drawable.obj_3), pixel(canvas, x + 40 * dp, y));
        // Adding an object is followed by at least one log under that tag.
        assertFalse(ShadowLog.getLogsForTag("StartAppAd").isEmpty());

        activity.stickers.performClick();
        activity.stickerGrid.performItemClick(null, 4, 4);
        assertEquals(GONE, activity.stickerLayout.getVisibility());
        assertEquals(colourOf(R.drawable.sticker_5), pixel(canvas, x, y));
    }

    @Test
    public void stickerIsSelectedMovedTurnedFlippedAndDeletedByTouch() {
        View frame = activity.relativeLayout;
        View canvas = activity.stickerView;
        activity.stickers.performClick();
        activity.stickerGrid.performItemClick(null, 0, 0);
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f, dp = canvas.getResources().getDisplayMetrics().density;
        // Half the side of the 96 dp sticker centred in the canvas, so its top-left corner is at
        // (x - half, y - half).
        float half = 48 * dp;
        // Just left of the delete handle's middle, beside its letter.
        float handleX = x - half - 8 * dp, handleY = y - half;

        // A tap on an empty spot leaves no red handle drawn. Tapping the sticker then shows the
        // handles.
        tap(frame, 5, 5);
        assertNotEquals(Color.RED, pixel(canvas, handleX, handleY));
        tap(frame, x, y);
        assertEquals(Color.RED, pixel(canvas, handleX, handleY));

        List<String> reports = new ArrayList<>();
        Sticker[] sticker = new Sticker[1];
        // A dynamic proxy records every listener call's method name and its sticker argument.
        // Returning null suits the interface's void methods.
        activity.stickerView.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> {
                    reports.add(method.getName());
                    sticker[0] = (Sticker) args[0];
                    return null;
                }));

        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        // 30 dp by 20 dp passes the touch slop, so this counts as a drag, and the sticker's centre
        // ends under the finger.
        touch(frame, MotionEvent.ACTION_MOVE, x + 30 * dp, y + 20 * dp);
        touch(frame, MotionEvent.ACTION_UP, x + 30 * dp, y + 20 * dp);
        x += 30 * dp;
        y += 20 * dp;
        assertEquals(x, sticker[0].getMappedCenter()[0], 0.01);
        assertEquals(y, sticker[0].getMappedCenter()[1], 0.01);
        // Two quick plain taps on the same sticker report onStickerClicked twice and then
        // onStickerDoubleTapped.
        tap(frame, x, y);
        tap(frame, x, y);

        // The zoom handle, at the bottom-right corner, dragged to twice its distance from the
        // middle and a quarter turn clockwise.
        touch(frame, MotionEvent.ACTION_DOWN, x + half, y + half);
        touch(frame, MotionEvent.ACTION_MOVE, x - 2 * half, y + 2 * half);
        touch(frame, MotionEvent.ACTION_UP, x - 2 * half, y + 2 * half);
        float[] corners = sticker[0].getMappedCorners();
        assertEquals(x + 2 * half, corners[0], 0.01);
        assertEquals(y - 2 * half, corners[1], 0.01);

        // The flip handle now stands at the turned top-right corner; flipping swaps the top corners.
        tap(frame, x + 2 * half, y + 2 * half);
        corners = sticker[0].getMappedCorners();
        assertEquals(x + 2 * half, corners[0], 0.01);
        assertEquals(y + 2 * half, corners[1], 0.01);

        // After the flip, the delete handle's corner 0 is at this same point, so the tap removes
        // the sticker.
        tap(frame, x + 2 * half, y + 2 * half);
        // The full report order also shows that taps on handles report no click.
        assertEquals(Arrays.asList("onStickerDragFinished", "onStickerClicked", "onStickerClicked",
                "onStickerDoubleTapped", "onStickerZoomFinished", "onStickerFlipped", "onStickerDeleted"), reports);
        // With the sticker gone, a down on the empty canvas is refused, so the touch can reach the
        // photo.
        assertFalse(touch(canvas, MotionEvent.ACTION_DOWN, x, y));
    }

    @Test
    public void textDialogPutsTheTrimmedTextOnTheLabel() {
        // Surrounding spaces are trimmed, and OK shows the label together with both sliders.
        writeText("  Ring  ", BUTTON_POSITIVE);
        assertEquals("Ring", activity.textView.getText().toString());
        assertEquals(VISIBLE, activity.textView.getVisibility());
        assertEquals(VISIBLE, activity.seekBarsize.getVisibility());
        assertEquals(VISIBLE, activity.seekBarrotation.getVisibility());
        writeText("Necklace", BUTTON_NEGATIVE);
        assertEquals("Ring", activity.textView.getText().toString());
        // Text that is only spaces trims to an empty label.
        writeText("   ", BUTTON_POSITIVE);
        assertEquals("", activity.textView.getText().toString());
    }

    @Test
    public void slidersSetTheLabelsSizeAndAngleOnlyAfterOk() {
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        writeText("Ring", BUTTON_NEGATIVE);
        // After Cancel, moving the size slider leaves the label at 30 sp.
        activity.seekBarsize.setProgress(80);
        assertEquals(30 * sp, activity.textView.getTextSize(), 0.01);

        writeText("Ring", BUTTON_POSITIVE);
        // OK resets the size slider to 30. From there, progress 250 gives a 200 sp label and
        // rotation progress 90 gives 90°.
        assertEquals(30, activity.seekBarsize.getProgress());
        activity.seekBarsize.setProgress(250);
        assertEquals(200 * sp, activity.textView.getTextSize(), 0.01);
        activity.seekBarrotation.setProgress(90);
        assertEquals(90, activity.textView.getRotation(), 0.01);
    }

    @Test
    public void labelFollowsTheFinger() {
        writeText("Ring", BUTTON_POSITIVE);
        TextView label = activity.textView;
        float x = label.getX(), y = label.getY();
        // The touch coordinates are relative to the label, so a 30, 40 move shifts it by that much
        // on screen.
        touch(label, MotionEvent.ACTION_DOWN, 5, 5);
        touch(label, MotionEvent.ACTION_MOVE, 35, 45);
        // Runs tasks delayed by up to 100 ms, so any delayed position update has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(x + 30, label.getX(), 0.01);
        assertEquals(y + 40, label.getY(), 0.01);
    }

    /**
     * Measures a fixed phrase at size 40, so different faces give different widths and the same
     * face gives the same width.
     */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(40);
        return paint.measureText("My Name");
    }

    @Test
    public void fontRowsShowTheirFaceAndPutItOnTheLabel() {
        activity.font.performClick();
        Dialog dialog = latestDialog();
        ListView list = dialog.findViewById(R.id.showfont);
        // The list has 22 font rows, and each row shows the sample text in its own face.
        assertEquals(22, list.getAdapter().getCount());
        TextView sans = (TextView) list.getAdapter().getView(0, null, list);
        TextView mono = (TextView) list.getAdapter().getView(9, null, list);
        assertEquals("My Name", mono.getText().toString());
        assertNotEquals(width(sans.getTypeface()), width(mono.getTypeface()), 0.5);

        // Choosing row 9 gives the label the same face and closes the dialog.
        list.performItemClick(null, 9, 9);
        assertEquals(width(mono.getTypeface()), width(activity.textView.getTypeface()), 0.01);
        assertFalse(dialog.isShowing());
    }

    private void pickColour(int button, float... sides) {
        activity.color.performClick();
        AlertDialog dialog = (AlertDialog) latestDialog();
        ColorPickerView picker = dialog.findViewById(R.id.color_picker_view);
        // Touches fall on the picker's horizontal middle line at one radius from its centre: +1 is
        // the right rim and -1 the left rim.
        float x = picker.getWidth() / 2f, y = picker.getHeight() / 2f, radius = Math.min(x, y);
        for (float side : sides) {
            // Each down is its own touch, and the colour the label receives is the one from the
            // last touch.
            touch(picker, MotionEvent.ACTION_DOWN, x + side * radius, y);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void colourPickerPutsTheLastTouchedColourOnTheLabel() {
        // The rim's right side is red, its left side cyan.
        pickColour(BUTTON_POSITIVE, 1, -1);
        assertEquals(Color.CYAN, activity.textView.getCurrentTextColor());
        // Cancel leaves the previous colour on the label.
        pickColour(BUTTON_NEGATIVE, 1);
        assertEquals(Color.CYAN, activity.textView.getCurrentTextColor());
    }

    @Test
    public void saveWritesTheFrameAsJpegAndScansIt() {
        activity.textmain.performClick();
        // Saving leaves exactly one JPEG in the folder, sized like the frame and passed to the
        // media scanner, and the toast names the folder.
        activity.save.performClick();
        String root = Environment.getExternalStorageDirectory().toString();
        File[] saved = new File(root, "Jewellery Photo Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Jewellery Photo Editor\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(activity.relativeLayout.getWidth(), picture.getWidth());
        assertEquals(activity.relativeLayout.getHeight(), picture.getHeight());
        assertEquals(Collections.singleton(saved[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals("File saved to " + root + "/Jewellery Photo Editor", ShadowToast.getTextOfLatestToast());
        // Both sliders, shown by the text click before saving, are hidden after the save.
        assertEquals(GONE, activity.seekBarsize.getVisibility());
        assertEquals(GONE, activity.seekBarrotation.getVisibility());
    }

    @Test
    public void shareOffersTheFrameAsJpegWithText() throws IOException {
        activity.share.performClick();
        // The send intent is wrapped in a chooser titled "Share Image".
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Jewellery Photo Editor_temp_files", shared.getParentFile().getName());
        assertEquals(activity.relativeLayout.getWidth(), BitmapFactory.decodeFile(shared.getPath()).getWidth());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.garderex.jewellery.photo.editor"));

        // A file where the temp folder should be: the share is refused with a message, not a crash.
        File folder = shared.getParentFile();
        // Deleting the shared file and its folder, then creating a plain file under the folder's
        // name, leaves no usable temp directory for the next share.
        assertTrue(shared.delete() && folder.delete() && folder.createNewFile());
        activity.share.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not share the picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadBitmapFromViewCropsToTheVisibleBox() {
        View view = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setColor(Color.BLUE);
                // The drawn rectangle spans x 10–90 and y 5–75 in a 100×80 view. An 80×70 crop
                // with blue at both corners shows the result is cut to that rectangle.
                canvas.drawRect(10, 5, 90, 75, paint);
            }
        };
        view.layout(0, 0, 100, 80);
        Bitmap cropped = SecondActivity.loadBitmapFromView(view);
        assertEquals(80, cropped.getWidth());
        assertEquals(70, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(79, 69));
    }
}
