package com.app.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * draws the view into a PNG under a new name in the folder
     *
     * @return the file, or null when it cannot be written
     */
    public static File saveEmoji(Activity activity, View view, String folder) {
        File dir = new File(folder);
        // A view not yet laid out has size 0 and gives null; a missing folder is made first.
        if (view.getWidth() == 0 || view.getHeight() == 0 || !dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try {
            // createTempFile picks an unused name like emoji_<digits>.png, so a save never
            // overwrites another file.
            File file = File.createTempFile("emoji_", ".png", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
