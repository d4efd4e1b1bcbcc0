package com.garderex.jewellery.photo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The editor's start under Robolectric, its host here. It does what the photo-picking screen
 * does, which is not part of this project, and no more: it starts SecondActivity with the photo
 * as a "uri" extra. Run: mvn -q test -Dtest=StartEditor -Dimage=path/to/photo.png
 * It writes a PNG of the editor's window and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {

    static ActivityController<SecondActivity> start(File image) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra("uri", "file://" + image.getAbsolutePath());
        return Robolectric.buildActivity(SecondActivity.class, intent).setup().visible();
    }

    @Test
    public void start() throws IOException {
        SecondActivity activity = start(new File(System.getProperty("image"))).get();
        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/editor.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The editor's window: " + png);
    }
}
