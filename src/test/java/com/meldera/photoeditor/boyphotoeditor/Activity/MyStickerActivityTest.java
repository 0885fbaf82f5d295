/*
 * Robolectric tests that drive the sticker editor end to end. Before each screen is built, a gray
 * 300x200 photo is put in Utils.cachedBitmap. A category is picked from the strip, which starts
 * GridActivity with a "pos" extra, and the grid's pick is fed back through receiveResult, so the
 * editor adds a sticker or, for the text category, shows a text dialog. The helpers run in that
 * order: pickCategory returns the started intent, pick runs the grid and returns its result, and
 * addSticker reads the newest canvas child. Touch, tint, text, save and back behaviour is checked
 * through fields read by reflection, so renaming those fields breaks these tests.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldera.photoeditor.boyphotoeditor.Others.DraggableText;
import com.meldera.photoeditor.boyphotoeditor.Others.OlvinaUtils;
import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.meldera.photoeditor.boyphotoeditor.StickerView.StickerView;
import com.meldera.photoeditor.boyphotoeditor.View.CircleImageView;
import com.meldera.photoeditor.boyphotoeditor.View.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyStickerActivityTest {
    /**
     * The editor under test, built afresh for each test by openWithAPhoto.
     */
    private MyStickerActivity screen;

    @Before
    public void openWithAPhoto() {
        // The editor reads its photo from this static field, so it must be set before the activity
        // is built; its 300x200 size fixes the canvas coordinates that the touch tests use.
        Utils.cachedBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Utils.cachedBitmap.eraseColor(Color.GRAY);
        screen = Robolectric.buildActivity(MyStickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the canvas is measured
    }

    /**
     * Clicks the strip entry at the given position and returns the intent the editor started for
     * it, or null if it started none.
     */
    private Intent pickCategory(int position) {
        screen.frameList.performItemClick(null, position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the category's grid from the strip, picks a thumbnail and hands the result back. */
    private GridActivity pick(int category, int item) {
        Intent intent = pickCategory(category);
        // The grid is built from the very intent the editor sent, so it sees the same pos extra.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
        grid.gridView.performItemClick(null, item, item);
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        // The same intent is handed back so the result matches the editor's request; the data is
        // null because the grid passes the pick through Utils.selectedFileName.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, null);
        return grid;
    }

    private StickerView addSticker(int category, int item) {
        pick(category, item);
        // The new sticker is taken to be the canvas's last child, so this relies on the editor
        // appending each sticker at the end.
        StickerView sticker = (StickerView) screen.canvasLayout.getChildAt(screen.canvasLayout.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        return sticker;
    }

    private static boolean touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the result says whether any view in the
        // tree consumed the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static boolean inEdit(StickerView sticker) {
        // True only for the sticker that currently shows its frame and marks.
        return ReflectionHelpers.getField(sticker, "inEdit");
    }

    private void addText(String text, boolean ok) {
        // Category 0 is the font grid, and item 3 picks the fourth font, whose colour
        // Utils.colors[3] the text test expects.
        pick(0, 3);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The ok flag chooses the positive or the negative button; the idle afterwards runs
        // whatever the click posted.
        dialog.getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stripShowsTheCategoriesInOrderAndOpensTheirGrid() {
        // Each strip entry is a string that contains its asset folder name, in this order, and
        // position 0 is the text fonts.
        String[] order = {"text", "cap", "punjabi", "rajsthani", "wedding", "goggles", "mustache", "hair", "boys"};
        assertEquals(order.length, screen.frameList.getAdapter().getCount());
        for (int i = 0; i < order.length; i++) {
            assertTrue(((String) screen.frameList.getAdapter().getItem(i)).contains(order[i]));
        }
        // Position 4 is the wedding folder, whose grid is titled Beard.
        Intent intent = pickCategory(4);
        assertEquals(4, intent.getIntExtra("pos", -1));
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
        assertEquals("Beard", grid.titleView.getText().toString());
        assertEquals("1.png", grid.gridView.getAdapter().getItem(0));
    }

    @Test
    public void gridPositionsMapToTheirFoldersAndTitles() throws Exception {
        // Indexed by pos - 1: grid positions 1 to 8 cover the sticker folders, while position 0,
        // the font grid, is tested separately.
        String[][] expected = {{"cap", "Cap"}, {"punjabi", "Punjabi"}, {"rajsthani", "Rajasthani"}, {"wedding", "Beard"},
                {"goggles", "Goggles"}, {"mustache", "Mustache"}, {"hair", "Hair"}, {"boys", "Boys"}};
        for (int pos = 1; pos <= 8; pos++) {
            GridActivity grid = Robolectric.buildActivity(GridActivity.class, new Intent().putExtra("pos", pos)).setup().get();
            assertEquals(expected[pos - 1][1], grid.titleView.getText().toString());
            // The grid's count must equal the number of files under the folder's thumb asset
            // directory, so adding an asset changes the expected count.
            String[] thumbs = grid.getAssets().list(expected[pos - 1][0] + "/thumb");
            assertEquals(thumbs.length, grid.gridView.getAdapter().getCount());
            // Item 1 is clicked, so each folder needs at least two thumbnails.
            grid.gridView.performItemClick(null, 1, 1);
            // The grid hands the pick back as a file name in a static field, not in the result
            // intent.
            assertEquals(thumbs[1], Utils.selectedFileName);
            assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
            assertTrue(grid.isFinishing());
        }
    }

    @Test
    public void pickedThumbnailBecomesAStickerThatMovesResizesAndDeletes() {
        StickerView first = addSticker(1, 1);
        // Item 1 of category 1 yields a bitmap 200 pixels wide, the full image rather than its
        // thumbnail.
        assertEquals(200, ReflectionHelpers.<Bitmap>getField(first, "bitmap").getWidth()); // cap/image/2.png
        assertTrue(inEdit(first));
        // The canvas is the 300x200 photo; the 200x200 sticker starts in its middle and is dragged 40 right.
        ViewGroup canvas = screen.canvasLayout;
        // The down at (150, 100) lands inside the centred sticker, so the canvas consumes it;
        // moving 40 right and lifting takes centerX from 150 to 190.
        assertTrue(touch(canvas, MotionEvent.ACTION_DOWN, 150, 100));
        touch(canvas, MotionEvent.ACTION_MOVE, 190, 100);
        touch(canvas, MotionEvent.ACTION_UP, 190, 100);
        assertEquals(190f, ReflectionHelpers.<Float>getField(first, "centerX"), 0.01);

        // Adding a sticker makes it the only one in edit mode.
        StickerView second = addSticker(2, 0);
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));
        // Right of the second sticker only the first one is hit, and it becomes the active one.
        assertTrue(touch(canvas, MotionEvent.ACTION_DOWN, 280, 100));
        touch(canvas, MotionEvent.ACTION_UP, 280, 100);
        // After the drag, the first sticker spans x 90 to 290, so the tap at 280 hits it and moves
        // edit mode back to it.
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // Its resize mark at (290, 200) dragged to (340, 250) scales it by the new half diagonal.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 290, 200));
        touch(first, MotionEvent.ACTION_MOVE, 340, 250);
        // Scale is the finger's new distance from the centre (190, 100) over its old one:
        // hypot(150, 150) / hypot(100, 100) = 1.5.
        assertEquals(Math.hypot(150, 150) / Math.hypot(100, 100), ReflectionHelpers.<Float>getField(first, "scale"), 0.01);
        touch(first, MotionEvent.ACTION_UP, 340, 250);

        // Its delete mark is now at the top-left corner of the 300x300 frame around (190, 100).
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 40, -50));
        // At scale 1.5 the 200x200 sticker becomes 300x300 around (190, 100), so its top-left
        // corner is (40, -50), and a down there removes it from the canvas.
        assertEquals(-1, canvas.indexOfChild(first));

        // Clicking the overlay layer takes edit mode off the remaining sticker.
        screen.overlayLayout.performClick();
        assertFalse(inEdit(second));
        // A touch outside every sticker and text is not consumed, so it reaches the background.
        assertFalse(touch(canvas, MotionEvent.ACTION_DOWN, 10, 10));
    }

    @Test
    public void colourStripTintsTheActiveSticker() {
        HorizontalListView colours = screen.findViewById(R.id.colorList);
        colours.performItemClick(null, 7, 7); // no sticker yet: nothing to tint
        StickerView sticker = addSticker(5, 0);
        // Once a sticker exists the colour strip is shown, with 60 swatches drawn as
        // CircleImageView.
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(60, colours.getAdapter().getCount());
        assertTrue(colours.getAdapter().getView(0, null, null) instanceof CircleImageView);

        colours.performItemClick(null, 7, 7);
        Paint paint = ReflectionHelpers.getField(sticker, "bitmapPaint");
        // The tint must be a multiply by the swatch colour at the clicked index, 7 here, parsed
        // from OlvinaUtils.colorHexCodes.
        assertEquals(new PorterDuffColorFilter(Color.parseColor(OlvinaUtils.colorHexCodes[7]), PorterDuff.Mode.MULTIPLY),
                paint.getColorFilter());
    }

    @Test
    public void fontGridShowsEachFontInItsColour() {
        Intent intent = pickCategory(0);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, intent).setup().get();
        // The font grid has 16 entries, and each label reads TEXT in the colour at the same index
        // of Utils.colors.
        assertEquals(16, grid.gridView.getAdapter().getCount());
        for (int i = 0; i < 16; i++) {
            TextView label = (TextView) grid.gridView.getAdapter().getView(i, null, grid.gridView);
            assertEquals("TEXT", label.getText().toString());
            assertEquals(Utils.colors[i], label.getCurrentTextColor());
        }
    }

    @Test
    public void textIsAddedInThePickedFontAndColourDraggedAndCleared() {
        addText("Hello", true);
        // One confirmed text gives one overlay, and the editor keeps the picked font's colour and
        // typeface for it.
        assertEquals(1, Utils.overlayCount);
        assertEquals(Utils.colors[3], screen.getTextColor());
        assertNotNull(screen.fontTypeface);
        View clear = screen.findViewById(R.id.button_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Text overlays sit in a list on the photo view, not on the canvas as stickers do; paint
        // and left are read from the first entry.
        List<?> overlays = ReflectionHelpers.getField(screen.getImageView(), "overlays");
        Paint paint = ReflectionHelpers.getField(overlays.get(0), "paint");
        assertEquals(Utils.colors[3], paint.getColor());
        float left = ReflectionHelpers.getField(overlays.get(0), "left");
        View photo = screen.getImageView();
        // Dragging 10 pixels right over the photo moves the text's left edge by the same 10.
        assertTrue(touch(photo, MotionEvent.ACTION_DOWN, 150, 100));
        touch(photo, MotionEvent.ACTION_MOVE, 160, 100);
        assertEquals(left + 10, ReflectionHelpers.<Float>getField(overlays.get(0), "left"), 0.01);

        // An empty text and a cancelled dialog add nothing, so only World takes the count from 1
        // to 2.
        addText("", true);
        addText("Cancelled", false);
        addText("World", true);
        assertEquals(2, Utils.overlayCount);
        // With two overlays, the first click leaves the button shown; after the second the count
        // is 0 and the button is gone.
        clear.performClick();
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, Utils.overlayCount);
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void cancelledResultOrAnotherRequestAddsNothing() {
        Intent intent = pickCategory(1);
        // A file name is set so that an accepted result could add a sticker; the cancelled result
        // and request code 1, which is not the editor's, both leave the canvas with its one
        // existing child.
        Utils.selectedFileName = "1.png";
        shadowOf(screen).receiveResult(intent, Activity.RESULT_CANCELED, null);
        screen.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(1, screen.canvasLayout.getChildCount());
    }

    @Test
    public void textBitmapIsTheWidestLinePlus16ByLinesTimes96() {
        // The expected width is measured at the same text size 80 and default typeface that the
        // text is expected to use.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(80);
        paint.setTypeface(Typeface.DEFAULT);
        // The three newlines give two blank lines, which take no height: only two lines of 96
        // pixels remain.
        DraggableText text = new DraggableText(null, "ab\n\n\nlonger line", Color.RED, Typeface.DEFAULT);
        Bitmap bitmap = ReflectionHelpers.getField(text, "bitmap");
        assertEquals((int) paint.measureText("longer line") + 16, bitmap.getWidth());
        assertEquals(2 * 96, bitmap.getHeight());
        // The first baseline sits 15 pixels above the bottom of its 96-pixel line, at y = 81.
        assertEquals(96 - 15, (int) ReflectionHelpers.getField(text, "y")); // the first line's baseline
    }

    @Test
    public void saveWritesTheComposedPictureAndCloses() throws Exception {
        // Called before saving so that Host.Media.rows can be checked for the new file afterwards.
        Host.registerMedia();
        addSticker(1, 0);
        addText("Hi", true);
        screen.findViewById(R.id.button_save).performClick();
        // The save completes off the click, so the test waits until the screen is finishing.
        Host.until(() -> screen.isFinishing());

        // The picture goes to a folder on external storage named after the app, as
        // Image-<digits>.jpg, and is as wide as the canvas.
        File folder = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(screen.canvasLayout.getWidth(), picture.getWidth());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.Media.rows.contains(saved[0].getAbsolutePath()));
    }

    @Test
    public void failedSaveRegistersNothingAndStays() throws Exception {
        Host.registerMedia();
        // A file where the folder belongs, so the picture can't be written.
        new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.app_name)).createNewFile();
        // With a plain file where the folder belongs, the write fails: the screen shows Not saved,
        // stays open and registers no media row.
        screen.findViewById(R.id.button_save).performClick();
        Host.until(() -> "Not saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertTrue(Host.Media.rows.isEmpty());
    }

    @Test
    public void backButtonsReturn() {
        // Each back button finishes only its own screen.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, pickCategory(2)).setup().get();
        grid.findViewById(R.id.gridBackButton).performClick();
        assertTrue(grid.isFinishing());
        screen.findViewById(R.id.button_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
