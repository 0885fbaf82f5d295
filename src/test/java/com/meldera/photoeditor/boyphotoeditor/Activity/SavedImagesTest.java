/*
 * Robolectric tests for the saved-pictures grid and the single-image screen. Pictures are written
 * with Host.jpeg into the app-named folder on external storage. The grid lists them as thumbnails
 * and opens the tapped one in Image_Activity through the imageID extra, and that screen shows,
 * shares or deletes the file. Deleting also removes the file's media row, looked up first by
 * canonical and then by absolute path, which the last test checks through a symbolic link.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.meldera.photoeditor.boyphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {
    /**
     * The app-named folder on external storage from which the saved pictures are listed.
     */
    private File folder;

    @Before
    public void folder() {
        // Set up before any screen is built, since the delete tests inspect Host.Media afterwards.
        Host.registerMedia();
        folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    private Save_Images_ShowActivity openGrid() throws Exception {
        Save_Images_ShowActivity screen = Robolectric.buildActivity(Save_Images_ShowActivity.class).setup().get();
        // The grid loads its files behind a dialog, so the test waits until that dialog is no
        // longer showing before it reads the adapter.
        Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    private Image_Activity openImage(File file) {
        // Image_Activity takes the picture's absolute path in the imageID extra.
        return Robolectric.buildActivity(Image_Activity.class,
                new Intent().putExtra("imageID", file.getAbsolutePath())).setup().get();
    }

    @Test
    public void gridShowsEverySavedFileAsAThumbnailAndOpensTheTappedOne() throws Exception {
        Host.jpeg(new File(folder, "Image-1.jpg"), 400, 300);
        Host.jpeg(new File(folder, "Image-2.jpg"), 300, 400);
        Save_Images_ShowActivity screen = openGrid();
        GridView grid = screen.findViewById(R.id.gvImgShow);
        assertEquals(2, grid.getAdapter().getCount());
        ImageView thumb = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_image_grid_image);
        // Item 0's thumbnail is 128 by 128, although neither source file is square.
        assertEquals(128, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        assertEquals(128, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight());

        // A tap opens the image screen with that item's path and finishes the grid.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Image_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals(grid.getAdapter().getItem(1), open.getStringExtra("imageID"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFolderLeavesTheGridEmptyAndBackReturns() throws Exception {
        Save_Images_ShowActivity screen = openGrid();
        // Opening the grid creates the folder, and with no files in it no adapter is set at all.
        assertTrue(folder.isDirectory());
        assertNull(((GridView) screen.findViewById(R.id.gvImgShow)).getAdapter());
        screen.findViewById(R.id.btBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageScreenShowsTheFileAndItsBackOpensHome() throws Exception {
        Image_Activity screen = openImage(Host.jpeg(new File(folder, "Image-3.jpg"), 50, 40));
        ImageView image = screen.findViewById(R.id.imageview);
        assertEquals(50, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        screen.findViewById(R.id.back_btn).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void shareSendsTheFileThroughAChooser() throws Exception {
        File file = Host.jpeg(new File(folder, "Image-4.jpg"), 5, 5);
        Image_Activity screen = openImage(file);
        screen.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheFileAndItsRowThenOpensHome() throws Exception {
        // Image-6.jpg is never written, so deleting it just finishes the screen without opening
        // home.
        Image_Activity gone = openImage(new File(folder, "Image-6.jpg"));
        gone.findViewById(R.id.delete_btn).performClick();
        assertTrue(gone.isFinishing());
        assertNull(shadowOf(gone).getNextStartedActivity());

        File file = Host.jpeg(new File(folder, "Image-5.jpg"), 5, 5);
        // The row is added under the canonical path, where the delete looks first.
        Host.Media.add(file.getCanonicalPath());
        Image_Activity screen = openImage(file);
        screen.findViewById(R.id.delete_btn).performClick();
        // Deleting an existing file removes both the file and its row, then opens home and
        // finishes.
        assertFalse(file.exists());
        assertFalse(Host.Media.rows.contains(file.getCanonicalPath()));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mediaRowIsLookedUpByCanonicalPathThenByAbsolutePath() throws Exception {
        // A symbolic link makes the file's canonical and absolute paths differ.
        File real = new File(RuntimeEnvironment.getApplication().getFilesDir(), "real");
        real.mkdirs();
        File link = new File(real.getParentFile(), "link");
        Files.createSymbolicLink(link.toPath(), real.toPath());
        File file = new File(link, "a.jpg");

        Host.Media.add(file.getAbsolutePath());
        // With the row stored under the absolute path, the delete by canonical path finds nothing
        // and a second delete by absolute path removes the row; both attempts are recorded in that
        // order.
        Image_Activity.removeFromMediaStore(RuntimeEnvironment.getApplication().getContentResolver(), file);
        assertEquals(Arrays.asList(file.getCanonicalPath(), file.getAbsolutePath()), Host.Media.deletes);
        assertTrue(Host.Media.rows.isEmpty());

        Host.Media.deletes.clear();
        Host.Media.add(file.getCanonicalPath());
        // With the row stored under the canonical path, the first delete finds it and no second
        // attempt is made.
        Image_Activity.removeFromMediaStore(RuntimeEnvironment.getApplication().getContentResolver(), file);
        assertEquals(Arrays.asList(file.getCanonicalPath()), Host.Media.deletes);
    }
}
