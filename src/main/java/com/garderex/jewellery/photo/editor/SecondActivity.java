/*
 * Runs the photo editor screen: it shows the image whose URI arrives in the "uri" intent extra,
 * then lets the user layer drawable stickers from two grids onto a sticker view and style a single
 * draggable text label. Every toolbar listener is wired in onCreate. Every button except the text
 * button hides the size and rotation seek bars, so those bars appear only while text is being
 * edited. Save and share both hide the sticker controls and then copy the editorMainFrame layout's
 * drawing cache into a bitmap, so selection handles stay out of the output. Save writes that
 * bitmap as a JPEG under a random name in a folder on external storage; share writes it to a temp
 * file and offers it through a chooser.
 */
package com.garderex.jewellery.photo.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flask.colorpicker.ColorPickerView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class SecondActivity extends AppCompatActivity {

    static final int NONE = 0;
    /**
     * Offset from the finger's raw screen position to the text view's position. It is captured on
     * ACTION_DOWN and added back on every ACTION_MOVE, so the label keeps the point where it was
     * grabbed instead of jumping its corner to the finger.
     */
    private float dX, dY;
    ImageView imagemain, color, font;
    StickerView stickerView;

    GridView objectGrid, stickerGrid;
    RelativeLayout objectLayout, relativeLayout, stickerLayout;

    /**
     * Read by the text touch listener before dragging. It starts true and nothing in this class
     * assigns it again.
     */
    private boolean isTextmode = true;

    TextView textView;
    /**
     * bitmap holds the latest share snapshot and thumbnail the latest save snapshot; each is
     * replaced on every press.
     */
    Bitmap bitmap, thumbnail;
    String imageURL;
    ImageButton stickers, object, textmain, save, share;
    SeekBar seekBarsize, seekBarrotation;
    Uri selectedImgUri;

    private static final int CAMERA_REQUEST = 2;

    /**
     * Draws a laid-out view into an ARGB bitmap of its current size, then crops that bitmap to the
     * bounding box of its non-transparent pixels. The view needs a nonzero width and height,
     * because createBitmap rejects a zero size.
     */
    public static Bitmap loadBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        int height = returnedBitmap.getHeight();
        int width = returnedBitmap.getWidth();
        // Margins start at the full size so that any visible pixel shrinks them. Right and bottom
        // are measured as width - i - 1 and height - j - 1 from the far edge. If every pixel is
        // transparent they never shrink, the crop size comes out negative, and createBitmap
        // throws.
        int top = height;
        int bottom = top;
        int left = width;
        int right = left;
        // Scans every pixel column by column with one getPixel call each, so a 1000x1000 view
        // costs a million calls.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (returnedBitmap.getPixel(i, j) != Color.TRANSPARENT) {
                    if (i < left) left = i;
                    if ((width - i - 1) < right) right = (width - i - 1);
                    if (j < top) top = j;
                    if ((height - j - 1) < bottom) bottom = (height - j - 1);
                }
            }
        }
        //Create new Bitmap with no transparent area:
        returnedBitmap = Bitmap.createBitmap(returnedBitmap, left, top, width - left - right, height - top - bottom);
        // Example: a 100x80 view with visible pixels at x 10..89 and y 5..74 gives left 10, right
        // 10, top 5 and bottom 5, so the crop is 80x70.
        return returnedBitmap;
    }

    /**
     * Ad helper tied to this activity. Its showAd runs on every pick from either grid and after
     * each successful save.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    // font names :
    static final String[] Fonts = {
            "fonts/font_1.ttf",
            "fonts/font_2.ttf",
            "fonts/font_3.ttf",
            "fonts/font_4.ttf",
            "fonts/font_5.ttf",
            "fonts/font_6.ttf",
            "fonts/font_7.ttf",
            "fonts/font_8.ttf",
            "fonts/font_9.ttf",
            "fonts/font_10.ttf",
            "fonts/font_11.ttf",
            "fonts/font_12.ttf",
            "fonts/font_13.ttf",
            "fonts/font_14.ttf",
            "fonts/font_15.ttf",
            "fonts/font_16.ttf",
            "fonts/font_17.ttf",
            "fonts/font_18.ttf",
            "fonts/font_19.ttf",
            "fonts/font_20.ttf",
            "fonts/font_21.ttf",
            "fonts/font_22.ttf",
    };
    // sticker names and ids :
    Integer[] objectThumbIDs = {
            R.drawable.thumb_obj_1,
            R.drawable.thumb_obj_2,
            R.drawable.thumb_obj_3,
            R.drawable.thumb_obj_4,
            R.drawable.thumb_obj_5,
            R.drawable.thumb_obj_6,
            R.drawable.thumb_obj_7,
            R.drawable.thumb_obj_8,
            R.drawable.thumb_obj_9,
            R.drawable.thumb_obj_10,
            R.drawable.thumb_obj_11,
            R.drawable.thumb_obj_12,
            R.drawable.thumb_obj_13,
            R.drawable.thumb_obj_14,
            R.drawable.thumb_obj_15,
            R.drawable.thumb_obj_16,
            R.drawable.thumb_obj_17,
            R.drawable.thumb_obj_18,
            R.drawable.thumb_obj_19,
            R.drawable.thumb_obj_20,
            R.drawable.thumb_obj_21,
            R.drawable.thumb_obj_22,
            R.drawable.thumb_obj_23,
            R.drawable.thumb_obj_24,
            R.drawable.thumb_obj_25,
            R.drawable.thumb_obj_26,
            R.drawable.thumb_obj_27,
            R.drawable.thumb_obj_28,
            R.drawable.thumb_obj_29,
            R.drawable.thumb_obj_30,
            R.drawable.thumb_obj_31,
            R.drawable.thumb_obj_32,
            R.drawable.thumb_obj_33,
            R.drawable.thumb_obj_34,
            R.drawable.thumb_obj_35,
            R.drawable.thumb_obj_36,
            R.drawable.thumb_obj_37,
            R.drawable.thumb_obj_38,
            R.drawable.thumb_obj_39,
            R.drawable.thumb_obj_40,
    };
    /**
     * Full-size drawables that become stickers. Entry i must match thumbnail objectThumbIDs[i],
     * because the grid shows thumbnails while the click handler reads this array at the same
     * position. Both arrays hold 40 entries.
     */
    Integer[] objectIDs = {
            R.drawable.obj_1,
            R.drawable.obj_2,
            R.drawable.obj_3,
            R.drawable.obj_4,
            R.drawable.obj_5,
            R.drawable.obj_6,
            R.drawable.obj_7,
            R.drawable.obj_8,
            R.drawable.obj_9,
            R.drawable.obj_10,
            R.drawable.obj_11,
            R.drawable.obj_12,
            R.drawable.obj_13,
            R.drawable.obj_14,
            R.drawable.obj_15,
            R.drawable.obj_16,
            R.drawable.obj_17,
            R.drawable.obj_18,
            R.drawable.obj_19,
            R.drawable.obj_20,
            R.drawable.obj_21,
            R.drawable.obj_22,
            R.drawable.obj_23,
            R.drawable.obj_24,
            R.drawable.obj_25,
            R.drawable.obj_26,
            R.drawable.obj_27,
            R.drawable.obj_28,
            R.drawable.obj_29,
            R.drawable.obj_30,
            R.drawable.obj_31,
            R.drawable.obj_32,
            R.drawable.obj_33,
            R.drawable.obj_34,
            R.drawable.obj_35,
            R.drawable.obj_36,
            R.drawable.obj_37,
            R.drawable.obj_38,
            R.drawable.obj_39,
            R.drawable.obj_40,
    };

    /**
     * Serves as both grid image and sticker drawable, so it has no separate thumbnail array; it
     * holds 9 entries.
     */
    Integer[] stickerIDs = {
            R.drawable.sticker_1,
            R.drawable.sticker_2,
            R.drawable.sticker_3,
            R.drawable.sticker_4,
            R.drawable.sticker_5,
            R.drawable.sticker_6,
            R.drawable.sticker_7,
            R.drawable.sticker_8,
            R.drawable.sticker_9,
    };

    /**
     * Adapter for objectGrid. The row count comes from objectThumbIDs, and the item and id are the
     * position, which the click listener uses to index objectIDs.
     */
    public class ObjectAdapter extends BaseAdapter {
        private Context context;

        public ObjectAdapter(Context c) {
            context = c;
        }

        // how many items are in the set ?
        public int getCount() {
            return objectThumbIDs.length;
        }

        // the item is its own position
        public Object getItem(int position) {
            return position;
        }

        //id number thats given to it
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled cell when the grid passes one and builds a new cell otherwise. The
         * image is set on both paths because a recycled cell still shows the thumbnail of its old
         * position. The cast is valid because this adapter only ever creates SquareImageView
         * cells.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareImageView squareI;

            if (convertView == null) { // if it's not recycled, make some changes
                squareI = new SquareImageView(context);
                // The params ask for 300x400, but SquareImageView.onMeasure sets the height equal
                // to the measured width, so the cell is drawn square.
                squareI.setLayoutParams(new GridView.LayoutParams(300, 400));
                squareI.setScaleType(ImageView.ScaleType.CENTER_CROP);
                squareI.setPadding(10, 10, 5, 5);
            } else {
                squareI = (SquareImageView) convertView;
            }
            squareI.setImageResource(objectThumbIDs[position]);
            return squareI;
        }
    }


    /**
     * Image view that always measures square. It takes the width resolved from the width spec as
     * both dimensions and ignores the height spec.
     */
    public class SquareImageView extends AppCompatImageView {
        public SquareImageView(Context context) {
            super(context);
        }

        public SquareImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Example: for an exact width spec of 240 px, getDefaultSize returns 240 and the view
            // measures 240x240, whatever height the parent offered.
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, width);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Same as ObjectAdapter, but for stickerGrid and stickerIDs, with smaller cells and more
     * top-left padding.
     */
    public class StickerAdapter extends BaseAdapter {
        private Context context;

        public StickerAdapter(Context c) {
            context = c;
        }

        // how many items are in the set ?
        public int getCount() {
            return stickerIDs.length;
        }

        // the item is its own position
        public Object getItem(int position) {
            return position;
        }

        //id number thats given to it
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SquareImageView squareI1;
            if (convertView == null) { // if it's not recycled, make some changes
                squareI1 = new SquareImageView(context);
                // As in ObjectAdapter, the 200x300 params collapse to a square because onMeasure
                // copies the width into the height.
                squareI1.setLayoutParams(new GridView.LayoutParams(200, 300));
                squareI1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The 40 px left and top padding shrinks the drawing area inside the square cell,
                // so the sticker image sits toward the lower right.
                squareI1.setPadding(40, 40, 5, 5);
            } else {
                squareI1 = (SquareImageView) convertView;
            }
            squareI1.setImageResource(stickerIDs[position]);
            return squareI1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Placed after requestWindowFeature because the window refuses feature requests once
        // content has been set.
        setContentView(R.layout.activity_second);

        // The ids cross over. "stickers" holds R.id.gallery and toggles the sticker grid, while
        // "object" holds R.id.camera and toggles the object grid.
        stickers = findViewById(R.id.gallery);
        object = findViewById(R.id.camera);
        textmain = findViewById(R.id.text);
        color = findViewById(R.id.color);
        font = findViewById(R.id.font);
        save = findViewById(R.id.save);

        share = findViewById(R.id.share);

        seekBarsize = findViewById(R.id.seekbarsize);
        seekBarrotation = findViewById(R.id.seekbarrotation);

        textView = findViewById(R.id.showtext);

        imagemain = findViewById(R.id.showimage);
        relativeLayout = findViewById(R.id.editorMainFrame);
        objectGrid = findViewById(R.id.easterGridView);
        stickerGrid = findViewById(R.id.easterGridView1);
        objectLayout = findViewById(R.id.easterLayout);
        stickerLayout = findViewById(R.id.easterLayout1);

        // Holds the drawable stickers added from both grids and draws their selection controls.
        stickerView = findViewById(R.id.sticker_view);

        objectGrid.setAdapter(new ObjectAdapter(this));
        stickerGrid.setAdapter(new StickerAdapter(this));

        // The caller must pass the base image's URI as a string extra named "uri". It is loaded
        // straight into the background image view.
        selectedImgUri = Uri.parse(getIntent().getStringExtra("uri"));
        imagemain.setImageURI(selectedImgUri);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // A tap on the base image hides the sticker selection controls, and the listener below
        // shows them again when a sticker is tapped.
        imagemain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerView.showControls(false);
            }
        });
        // Only clicks are handled. Delete, drag, zoom, flip and double-tap events are accepted and
        // do nothing.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                stickerView.showControls(true);
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

        });
        // toggles the object grid
        object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text seek bars are hidden before the grid opens. Opening this grid closes
                // the sticker grid, so at most one panel shows at a time, while closing it leaves
                // the other panel as it was.
                seekBarsize.setVisibility(View.GONE);
                seekBarrotation.setVisibility(View.GONE);
                if (objectLayout.getVisibility() == View.GONE) {
                    objectLayout.setVisibility(View.VISIBLE);
                    stickerLayout.setVisibility(View.GONE);
                } else {
                    objectLayout.setVisibility(View.GONE);
                }
            }
        });

        // toggles the sticker grid
        stickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirror of the object toggle with the two layouts swapped.
                seekBarsize.setVisibility(View.GONE);
                seekBarrotation.setVisibility(View.GONE);
                if (stickerLayout.getVisibility() == View.GONE) {
                    stickerLayout.setVisibility(View.VISIBLE);
                    objectLayout.setVisibility(View.GONE);
                } else {
                    stickerLayout.setVisibility(View.GONE);
                }
            }
        });


        objectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Position indexes objectIDs rather than objectThumbIDs, so the added sticker is
                // the full-size drawable for the tapped thumbnail. After the sticker is added the
                // panel closes, which means one tap adds one sticker.
                Drawable drawable = getResources().getDrawable(objectIDs[position]);
                startAppAd.showAd();
                stickerView.addSticker(new DrawableSticker(drawable));
                objectLayout.setVisibility(View.GONE);

            }

        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                startAppAd.showAd();
                // The drawable shown in the grid cell is the same one added as the sticker. As
                // with objects, the panel closes after each pick.
                Drawable drawable1 = getResources().getDrawable(stickerIDs[position]);
                stickerView.addSticker(new DrawableSticker(drawable1));
                stickerLayout.setVisibility(View.GONE);

            }

        });


        //text button
        textmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the only place the seek bars become visible; every other button hides
                // them.
                seekBarsize.setVisibility(View.VISIBLE);
                seekBarrotation.setVisibility(View.VISIBLE);

                // text dragging:

                textView.setVisibility(View.VISIBLE);
                // Each press installs a fresh touch listener that replaces the previous one, so
                // the label never has more than one drag handler.
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (isTextmode) {
                            // Masking removes the pointer-index bits from the action code.
                            // Secondary-pointer events then match neither case and change nothing.
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN: {
                                    // Example: with the label at x 100 and the finger landing at
                                    // raw x 150, dX is -50; moving the finger to 200 puts the
                                    // label at 150, keeping the 50 px grab offset.
                                    dX = view.getX() - event.getRawX();
                                    dY = view.getY() - event.getRawY();
                                    break;
                                }

                                case MotionEvent.ACTION_MOVE: {
                                    // A zero-duration animation sets the view's x and y properties
                                    // at once, so the label follows the finger with no lag.
                                    view.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();
                                    break;
                                }

                            }
                        }

                        // Returning true claims the whole gesture, so the later MOVE events reach
                        // this listener. It also returns true when dragging is off.
                        return true;
                    }

                });
                textView.bringToFront();
                textView.invalidate();

                // The dialog asks for the label text. Only OK applies the text and attaches the
                // seek bar listeners; Cancel leaves the label and the bars as they were.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        SecondActivity.this);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.edit_name, null);

                final EditText name = dialogView.findViewById(R.id.name);

                // Setting positive "ok" button
                alertDialog.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // Surrounding whitespace is trimmed, and an empty entry leaves the
                                // label visible but blank.
                                String editName = name.getText().toString().trim();

                                if (textView != null) {
                                    textView.setText(editName);
                                    textView.bringToFront();

                                    // The listeners are attached only after OK, so until then
                                    // moving the bars has no effect. Each OK replaces the
                                    // listeners from the previous one.
                                    seekBarsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        // Starts at 30 to match the setProgress(30) call below.
                                        int lastProgress = 30;

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            lastProgress = progress;
                                            // Progress becomes the text size in scaled pixels,
                                            // from 0 to 200 once setMax runs.
                                            textView.setTextSize(progress);
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {
                                            // Writes the last reported value back to the bar when
                                            // the finger lifts.
                                            seekBarsize.setProgress(lastProgress);
                                        }
                                    });

                                    // The listener is attached before setMax and setProgress. So
                                    // setProgress(30) reaches it whenever the bar was at another
                                    // value, which resets the label to 30 sp on each OK.
                                    seekBarsize.setMax(200);
                                    seekBarsize.setProgress(30);
                                    seekBarrotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        float lastProgress = 0;

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            lastProgress = progress;
                                            // Progress is applied as degrees clockwise around the
                                            // view's pivot, which by default is its centre. After
                                            // setMax the range is 0 to 360, and both ends look the
                                            // same.
                                            textView.setRotation(lastProgress);
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {
                                            seekBarrotation.setProgress((int) lastProgress);
                                        }
                                    });
                                    // Only the maximum is set here, so the bar's current value and
                                    // the label's rotation both carry over from earlier edits.
                                    seekBarrotation.setMax(360);

                                    textView.bringToFront();
                                    textView.invalidate();
                                }
                                dialog.dismiss();
                            }
                        });

                alertDialog.setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        });

        //font button
        font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a right-aligned dialog listing one row per font. Picking a row applies
                // that font to the label and closes the dialog.
                seekBarsize.setVisibility(View.GONE);
                seekBarrotation.setVisibility(View.GONE);
                final Dialog dialog = new Dialog(SecondActivity.this);
                dialog.setContentView(R.layout.fontlist);
                dialog.setTitle("CHOOSE FONT");

                dialog.getWindow().setGravity(Gravity.RIGHT);

                ListView fontlist = dialog.findViewById(R.id.showfont);

                ArrayList<Model> modelArrayList = new ArrayList<>();

                // One row per font. Row position indexes Fonts.
                for (int i = 0; i < Fonts.length; i++) {
                    Model model = new Model();
                    model.setName("My Name");
                    modelArrayList.add(model);
                }

                fontlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        if (textView != null) {
                            // Position indexes Fonts directly. This depends on the list having
                            // exactly Fonts.length rows in the same order, as built above. The
                            // typeface is loaded from assets again on every pick.
                            Typeface type = Typeface.createFromAsset(getApplicationContext().getAssets(), Fonts[position]);
                            textView.setTypeface(type);

                            textView.invalidate();
                        }
                        dialog.dismiss();
                    }
                });
                // The adapter gets the activity, the row models and the application context.
                fontlist.setAdapter(new MyAdapter(SecondActivity.this, modelArrayList, getApplicationContext()));
                dialog.show();
            }
        });

        //color picker:
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBarsize.setVisibility(View.GONE);
                seekBarrotation.setVisibility(View.GONE);
                // Builds a dialog around a colour picker. Only OK copies the picker's colour onto
                // the label text.
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        SecondActivity.this);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.colorpicker, null);

                final ColorPickerView colorPickerView = dialogView.findViewById(R.id.color_picker_view);

                // Setting positive "ok" button
                alertDialog.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The colour is read when OK is pressed, so it is whatever the
                                // picker shows at that moment.
                                textView.setTextColor(colorPickerView.getSelectedColor());
                                textView.invalidate();

                                dialog.dismiss();
                            }
                        });
                // Setting negative "Cancel" button
                alertDialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sticker handles are hidden first so they are not baked into the saved picture.
                stickerView.showControls(false);
                seekBarsize.setVisibility(View.GONE);
                seekBarrotation.setVisibility(View.GONE);
                int min = 0, max = 1000000;
                // nextInt(1000000) yields 0 to 999999. For example 42 gives "Jewellery Photo
                // Editor42.jpg". If a file with that name already exists, the delete below
                // replaces it.
                int round_num = new Random().nextInt(max - min) + min;
                // The drawing cache is on only long enough for createBitmap to build the snapshot
                // from it.
                relativeLayout.setDrawingCacheEnabled(true);
                thumbnail = Bitmap.createBitmap(relativeLayout.getDrawingCache());
                relativeLayout.setDrawingCacheEnabled(false);


                // The folder is created at the root of external storage. The result of mkdirs is
                // not checked, so a failure shows up as an exception when the FileOutputStream
                // opens.
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/Jewellery Photo Editor");
                myDir.mkdirs();
                String nameString = "Jewellery Photo Editor";

                String fname = nameString + round_num + ".jpg";
                File file = new File(myDir, fname);
                if (file.exists()) file.delete();
                // On any failure the user is told that nothing was saved, and sees no ad.
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Writes the snapshot as a JPEG at quality 90.
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                    // Scanning adds the new JPEG to the media store, so gallery apps list it.
                    MediaScannerConnection.scanFile(SecondActivity.this, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                    Toast.makeText(SecondActivity.this, "File saved to " + root + "/Jewellery Photo Editor", Toast.LENGTH_LONG)
                            .show();
                    startAppAd.showAd();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SecondActivity.this, "Could not save the picture", Toast.LENGTH_LONG).show();
                }

            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View b) {

                stickerView.showControls(false);
                relativeLayout.setDrawingCacheEnabled(true);
                // Same capture as save, but the snapshot goes into the separate bitmap field.
                bitmap = Bitmap.createBitmap(relativeLayout.getDrawingCache());
                relativeLayout.setDrawingCacheEnabled(false);

                seekBarsize.setVisibility(View.GONE);
                seekBarrotation.setVisibility(View.GONE);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Quality 100 here, compared with 90 for save. The whole JPEG is held in memory
                // before it is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/Jewellery Photo Editor_temp_files");    //temp dir
                myDir.mkdirs();

                File f = null;

                try {
                    // createTempFile adds a unique token to the prefix, so one share never
                    // overwrites the file of another.
                    f = File.createTempFile("temporary_file", ".jpg", myDir);   //auto gen name
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();

                } catch (IOException e) {
                    // Without a complete file there is nothing to share.
                    e.printStackTrace();
                    Toast.makeText(SecondActivity.this, "Could not share the picture", Toast.LENGTH_LONG).show();
                    return;
                }

                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                share.putExtra(Intent.EXTRA_TEXT, "Create Your Photo in Jewellery  - https://play.google.com/store/apps/details?id=com.garderex.jewellery.photo.editor");

                // The chooser lets the user pick the receiving app each time instead of using a
                // default.
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }


}
