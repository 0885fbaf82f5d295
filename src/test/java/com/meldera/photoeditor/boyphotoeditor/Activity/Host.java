/*
 * Gives the Robolectric tests what a device would supply: a content provider under the media
 * authority that maps row ids to file paths, JPEG files with real encoded data, and a wait loop
 * that drains the main looper. Media's rows and deletes lists are static, so tests read them
 * directly, and onCreate empties them whenever the provider is registered. Tests call
 * registerMedia before any media URI is resolved, then add rows by path or let the app insert
 * them.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the Android host would give the app in these tests: the media provider, pictures, time. */
public class Host {

    /** The `media` authority, which Robolectric lacks: one DATA column, a row's id its index. */
    public static class Media extends ContentProvider {
        /**
         * A row's id is its index, so removing a row shifts the ids of the rows after it.
         */
        static final List<String> rows = new ArrayList<>();
        /**
         * The first selection argument of each delete, in call order, whether or not a row
         * matched.
         */
        static final List<String> deletes = new ArrayList<>();

        static Uri add(String path) {
            rows.add(path);
            // The third path added gets id 2, giving the images content URI with /2 appended.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size() - 1);
        }

        @Override
        public boolean onCreate() {
            rows.clear();
            deletes.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Projection and selection are ignored; the URI's id alone picks the row, and an
            // unknown id throws from List.get.
            cursor.addRow(new Object[]{rows.get((int) ContentUris.parseId(uri))});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the real file read-only, so decoding through the content resolver reads the
            // JPEG that jpeg wrote.
            return ParcelFileDescriptor.open(new File(rows.get((int) ContentUris.parseId(uri))),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return add(values.getAsString(MediaStore.Images.Media.DATA));
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            // The path to drop is taken from args[0], so callers must pass it as the first
            // selection argument.
            deletes.add(args[0]);
            // List.remove(Object) drops only the first equal path.
            return rows.remove(args[0]) ? 1 : 0;
        }

        /** MediaStore.scanFile, which the host runs on a file:// camera output. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The new row's URI comes back under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, add(arg));
            return out;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    static void registerMedia() {
        // Registering creates the provider and runs onCreate, which clears rows left by an earlier
        // test.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /** A real JPEG of that size, which Bitmap.compress doesn't write in Robolectric's graphics. */
    static File jpeg(File file, int width, int height) throws IOException {
        // Creates missing parent folders so a path under a new directory can be written.
        file.getParentFile().mkdirs();
        // A black image, since new pixels are zero; only its size matters to the tests.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Runs the main looper, as the host would, until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s limit, and a condition that already holds skips the
        // loop entirely.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Sleeping lets other threads progress; idling then runs whatever they posted to the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the limit ran out before the condition held.
        assertTrue(condition.getAsBoolean());
    }
}
