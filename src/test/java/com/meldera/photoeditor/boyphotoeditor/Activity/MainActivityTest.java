/*
 * Drives MainActivity's home screen through Robolectric. Each test builds a fresh screen with ads
 * off, clicks one of its buttons and reads the intent the click started from the shadow activity.
 * Setup drains the permission request that starting the screen triggers, so click returns only
 * what the click itself started. Some tests also sleep in real time and idle the main looper to
 * let the screen's timed background change run, or register Host's media provider so a picture can
 * be resolved by URI.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The package id that the store links and the share text end with.
     */
    private final String app = "com.meldera.photoeditor.boyphotoeditor";
    private ActivityController<MainActivity> controller;
    private MainActivity home;
    private ShadowActivity shadow;

    @Before
    public void openHome() {
        // Set before building, because the screen reads the flag while it sets up.
        MainActivity.adsEnabled = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        shadow = shadowOf(home);
        shadow.getNextStartedActivity(); // the permission request
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Null when the click started nothing.
        return shadow.getNextStartedActivity();
    }

    private int background() {
        // The resource id the background drawable was created from, read through its shadow.
        return shadowOf(home.findViewById(R.id.bang).getBackground()).getCreatedFromResId();
    }

    @Test
    public void backgroundStepsEverySixSecondsWithFlipping() throws Exception {
        // 1.5 s lets the first step come due; the next comes about six seconds later, hence the 6
        // s sleep below.
        Thread.sleep(1500);
        // Idling runs the steps the screen posted to the main thread by now.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.halfbang, background());
        // flipping is the only scale animation the app has.
        assertTrue(shadowOf(home.<View>findViewById(R.id.bang)).getAnimations().get(0) instanceof ScaleAnimation);
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.moon, background());
    }

    @Test
    public void backgroundStopsWithTheScreen() throws Exception {
        // Destroyed before the first step is due; no animation afterwards shows the timed steps
        // stopped with the screen.
        controller.destroy();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(home.<View>findViewById(R.id.bang)).getAnimations().isEmpty());
    }

    @Test
    public void asksForStoragePermissionsAndToastsWhenTheFirstIsRefused() {
        // Setup already asked for permissions, so the last request holds them.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Index 2 is CAMERA, so the request carries at least three permissions.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[2]);

        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; only the first result decides, so
        // refusing the others while the first is granted shows no toast.
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, -1, -1});
        assertNull(ShadowToast.getLatestToast());
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1, 0, 0});
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
        // Reset so the next check sees only the toast from the empty result.
        ShadowToast.reset();
        // An empty result also counts as refused.
        home.onRequestPermissionsResult(1, request.requestedPermissions, new int[0]);
        assertEquals("Unable to get Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickKeepsUriAndPathAndOpensCrop() throws Exception {
        Host.registerMedia();
        // A real 40x30 JPEG that the media provider can open by its path.
        File picture = Host.jpeg(new File(home.getFilesDir(), "pick.jpg"), 40, 30);
        // The URI a picker would hand back for that file.
        Uri uri = Host.Media.add(picture.getPath());

        Intent pick = click(R.id.gallery_button);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // Feeds the pick result back as if the user had chosen the picture.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        // The screen keeps both the URI and the file path it looked up through the provider's DATA
        // column.
        assertEquals(uri, Utils.imageUri);
        assertEquals(picture.getPath(), Utils.imagePath);
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(MyCropActivity.class.getName(), crop.getComponent().getClassName());
        // The extra tells the crop screen where the picture came from; the camera path sends
        // cameraimage instead.
        assertEquals("gallery", crop.getStringExtra("camera"));
    }

    @Test
    public void cameraWritesTempJpgAndOpensCropOnOk() {
        Host.registerMedia();
        Intent capture = click(R.id.camera_button);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The host hands the camera the file:// output as a media row of that file.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The row's path is the cache file, which shows the camera was pointed at that file.
        assertEquals(Utils.cacheFile.getAbsolutePath(), Host.Media.rows.get((int) ContentUris.parseId(output)));
        assertEquals("temp.jpg", Utils.cacheFile.getName());

        // A cancelled capture starts nothing; only RESULT_OK opens the crop screen, even with no
        // data intent.
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(MyCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("cameraimage", crop.getStringExtra("camera"));
    }

    @Test
    public void savedButtonOpensSavedImages() {
        assertEquals(Save_Images_ShowActivity.class.getName(), click(R.id.saved_button).getComponent().getClassName());
    }

    @Test
    public void rateOpensMarketOrFallsBackToTheStorePage() {
        // By default Robolectric starts any intent, so the market link goes through on the first
        // try.
        assertEquals("market://details?id=" + app, click(R.id.rate_button).getData().toString());

        // From here an intent that no activity resolves fails to start, so the market link fails
        // and the screen falls back to the web store page, which the browser entry below resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertEquals(web.getData(), click(R.id.rate_button).getData());
    }

    @Test
    public void shareSendsTheMessageAndPackageThroughAChooser() {
        Intent chooser = click(R.id.share_button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the share message followed directly by the package id, with nothing between
        // them.
        assertEquals(home.getString(R.string.share_friends_message) + app, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void developerPageOpensOrToastsWhenNothingCanOpenIt() {
        assertEquals("https://play.google.com/store/apps/developer?id=" + app,
                click(R.id.developer_button).getData().toString());
        // With activity checks on and nothing to open the developer page, the click starts nothing
        // and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(R.id.developer_button));
        assertEquals("Please Install Google Play Store!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExiting() {
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage());
        // The negative button must leave the screen open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets anything the button posted run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
