/*
 * Gives random integers in a closed range and shares a file as a PNG through the system chooser.
 */
package com.app.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class Utility {
    private static final Random random = new Random();

    /**
     * @return a whole number from min to max, both included
     */
    public static int getRandomNumberFrom(int min, int max) {
        // nextInt excludes its bound, so the +1 includes max: min 1, max 20 gives 1 to 20. A max
        // below min makes the bound non-positive, and nextInt throws.
        return min + random.nextInt(max - min + 1);
    }

    public static void shareFile(Context context, File file) throws IOException {
        // The authority must match a FileProvider declared as package name plus .fileprovider, and
        // the file must lie under one of its paths, or this throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file.getCanonicalFile());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
