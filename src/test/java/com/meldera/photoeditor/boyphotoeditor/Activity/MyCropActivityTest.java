/*
 * Checks MyCropActivity from the picture it loads to the screen it hands off to. cameraPicture
 * writes a real JPEG named temp.jpg, stamps an EXIF orientation on it and points Utils.cacheFile
 * at it with imageUri cleared; the gallery test instead registers the media provider and sets
 * imageUri. open builds the screen with the camera extra naming the source. Static Utils fields
 * carry pictures between screens, so tests set them before building a screen and read them
 * afterwards.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;

import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.meldera.photoeditor.boyphotoeditor.View.Bitsadjuster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCropActivityTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private MyCropActivity open(String source) {
        // The camera extra picks the source, either gallery or cameraimage.
        Intent intent = new Intent().putExtra("isFromMain", true).putExtra("camera", source);
        return Robolectric.buildActivity(MyCropActivity.class, intent).setup().get();
    }

    private File cameraPicture(int width, int height, int orientation) throws Exception {
        // Cleared so that no URI from an earlier test stays in the shared static.
        Utils.imageUri = null;
        Utils.cacheFile = Host.jpeg(new File(dir, "temp.jpg"), width, height);
        ExifInterface exif = new ExifInterface(Utils.cacheFile.getPath());
        // The orientation is stored as its number written out as text.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes writes the new tag back into the file.
        exif.saveAttributes();
        return Utils.cacheFile;
    }

    @Test
    public void galleryPictureIsDecodedToFitTheScreen() throws Exception {
        Host.registerMedia();
        // 2000x1600 is large enough that the decode has to sample it down.
        Utils.imageUri = Host.Media.add(Host.jpeg(new File(dir, "big.jpg"), 2000, 1600).getPath());
        MyCropActivity crop = open("gallery");
        // The screen is 470 px high: halving 2000x1600 once keeps both sides above it, twice does not.
        assertEquals(470, crop.screenHeight);
        // Sample 2 gives 1000x800; the shorter side is what stops the halving, since 1600/4 = 400.
        assertEquals(1000, crop.workingBitmap.getWidth());
        assertEquals(800, crop.workingBitmap.getHeight());
        assertTrue(crop.workingBitmap.isMutable());
    }

    @Test
    public void cameraPictureIsTurnedUprightByItsExifOrientation() throws Exception {
        // ROTATE_90 turns the 300x200 picture upright as 200x300.
        cameraPicture(300, 200, ExifInterface.ORIENTATION_ROTATE_90);
        MyCropActivity crop = open("cameraimage");
        assertEquals(200, crop.workingBitmap.getWidth());
        assertEquals(300, crop.workingBitmap.getHeight());
    }

    @Test
    public void onlyQuarterTurnsSwapTheSides() throws Exception {
        // Each pair is an orientation and the expected width: only 270 turns 300x200 to 200 wide,
        // while 180 keeps the sides and NORMAL and UNDEFINED give the bitmap back unchanged.
        int[][] cases = {{ExifInterface.ORIENTATION_NORMAL, 300}, {ExifInterface.ORIENTATION_ROTATE_180, 300},
                {ExifInterface.ORIENTATION_ROTATE_270, 200}, {ExifInterface.ORIENTATION_UNDEFINED, 300}};
        for (int[] c : cases) {
            File file = cameraPicture(300, 200, c[0]);
            // With 470 and 320, 300/2 is already under 320, so the sample stays 1 and the widths
            // are the file's own.
            assertEquals(c[1], Bitsadjuster.adjustForFile(file, Bitsadjuster.decodeFile(file, 470, 320)).getWidth());
        }
        // A file the EXIF reader can't open gives the bitmap back as it is.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        assertSame(bitmap, Bitsadjuster.adjustForFile(new File(dir, "missing.jpg"), bitmap));
    }

    @Test
    public void withAdsOnTheCropHasRoomAndDoneHandsTheCroppedPartToTheStickerScreen() throws Exception {
        // Set before building because the screen reads the flag while it sets up, and reset right
        // after so later tests start with ads off.
        MainActivity.adsEnabled = true;
        cameraPicture(300, 200, ExifInterface.ORIENTATION_NORMAL);
        MyCropActivity crop = open("cameraimage");
        // Idling lets pending main-thread work run before the sizes are read.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.adsEnabled = false;
        // The 320x50 banner sits below the crop view, which keeps the rest of the screen.
        assertEquals(50, crop.findViewById(R.id.adContainer).getHeight());
        assertTrue(crop.findViewById(R.id.cropImageView).getHeight() > 300);
        // Done crops the picture, stores it in Utils.cachedBitmap, starts the sticker screen and
        // finishes this one.
        crop.findViewById(R.id.continueButton).performClick();
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(MyStickerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // The crop can be no wider than the 300 px picture.
        assertTrue(Utils.cachedBitmap.getWidth() > 0 && Utils.cachedBitmap.getWidth() <= 300);

        Bitmap cropped = Utils.cachedBitmap;
        MyStickerActivity sticker = Robolectric.buildActivity(MyStickerActivity.class, next).setup().get();
        // The sticker screen shows that very bitmap object.
        assertSame(cropped, ((BitmapDrawable) sticker.getImageView().getDrawable()).getBitmap());
    }

    @Test
    public void backReturnsHome() throws Exception {
        // A tiny picture is enough when only navigation is being checked.
        cameraPicture(30, 20, ExifInterface.ORIENTATION_NORMAL);
        MyCropActivity crop = open("cameraimage");
        crop.findViewById(R.id.backButton).performClick();
        assertTrue(crop.isFinishing());
        Intent home = shadowOf(crop).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP goes back to the home screen already running instead of stacking a new one
        // over the crop screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
