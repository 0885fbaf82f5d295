/*
 * Home screen: fullscreen, it cycles background drawables on a timer, requests storage and camera
 * permissions, and routes button taps to actions that are each followed by an interstitial
 * attempt. The actions are gallery pick, camera capture, saved images, rating, sharing and the
 * developer page. It also owns the static ad config (adsEnabled and both unit ids) that
 * fetchAdConfig fills from a POST response and that the other screens read. Gallery and camera
 * results both open MyCropActivity. The gallery passes its path and URI through Utils; the camera
 * passes its output through Utils.cacheFile. Back asks for confirmation before finishAffinity.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.ContentValues.TAG;

public class MainActivity extends Activity implements View.OnClickListener {

    //initializing layout objects, button objects
    ImageButton galleryButton, cameraButton, savedButton, rateButton, shareButton, developerButton;

    //request code for camera and gallery actions
    private final int cameraRequestCode = 12;
    /**
     * Matched against requestCode in onActivityResult; the two codes must differ so the results
     * are routed apart.
     */
    private final int galleryRequestCode = 11;

    /**
     * Written only by fetchAdConfig's response handler; other screens use them only when
     * adsEnabled is true.
     */
    public static String bannerAdUnit, fullScreenAdUnit;
    /**
     * Static, so once a response enables ads, every screen created later in the same process
     * builds its banner directly.
     */
    public static boolean adsEnabled;

    /**
     * Null until loadInterstitial runs, which is why showInterstitial checks for null first.
     */
    private InterstitialAd interstitialAd;

    private RelativeLayout adContainer;


    //reference to self
    Context context;

    //array of background resources for animation
    private int[] backgroundResources = new int[]{
            R.drawable.halfbang,
            R.drawable.moon,
            R.drawable.area,
    };

    //initializing background related objects
    RelativeLayout backgroundLayout;
    /**
     * Increases on every tick and is taken modulo the array length, e.g. 4 % 3 = 1 selects
     * R.drawable.moon.
     */
    public int backgroundIndex = 0;

    public int clickCounter = 0;

    /**
     * Cancelled in onDestroy; without that its thread keeps posting to this screen.
     */
    private Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main_screen);

        adContainer = findViewById(R.id.adContainer);

        // Config already known: the interstitial and banner are set up at once with the stored
        // unit ids.
        if (MainActivity.adsEnabled) {
            loadInterstitial();
            requestInterstitial();

            AdView adView = new AdView(MainActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerAdUnit);
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {

            // The answer comes after onCreate, so the container stays hidden until it arrives.
            adContainer.setVisibility(View.GONE);
            // The listener runs after this queue's request finishes, whether it succeeded or
            // failed; the interstitial is loaded only when the response enabled ads.
            fetchAdConfig(MainActivity.this).addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                @Override
                public void onRequestFinished(Request<Object> request) {
                    if (!MainActivity.adsEnabled) {
                        adContainer.setVisibility(View.GONE);
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                        loadInterstitial();
                        requestInterstitial();
                    }
                }
            });

        }


        context = this;

        // Request code 1; onRequestPermissionsResult looks only at the first entry, the
        // write-storage permission.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);

        // uses temp.jpg on external storage when it is mounted,
        // otherwise in the application's files folder
        File file;
        // Utils.cacheFile is where the camera writes its photo, and it is later read by
        // MyCropActivity for "cameraimage".
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        else
            file = new File(getFilesDir(), "temp.jpg");

        Utils.cacheFile = file;

        //calls the bindViews to initialize the layout objects to java UI objects
        bindViews();

        //animates  background layout, by alternatively displaying images/drawables
        final Handler handler = new Handler();
        // Runs animateBackground on the thread that created the handler, this screen's main
        // thread, where view changes are allowed.
        final Runnable Update = new Runnable() {
            public void run() {
                animateBackground();
            }
        };
        swipeTimer = new Timer();
        // The Timer fires on its own thread, so each tick only posts Update to the handler; the
        // first tick comes after 1 s, then every 6 s.
        swipeTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 6000);

        //Sets OnclickListeners to the buttons
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        savedButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        developerButton.setOnClickListener(this);
    }

    /**
     * Must run before requestInterstitial, which dereferences interstitialAd. The listener's
     * onAdClosed() requests the next ad.
     */
    public void loadInterstitial() {
        // Each call builds a new InterstitialAd and drops the earlier one.
        interstitialAd = new InterstitialAd(MainActivity.this);
        interstitialAd.setAdUnitId(fullScreenAdUnit);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad as soon as one is dismissed, so a later tap can show it.
                requestInterstitial();
            }

            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded: ");
            }

            @Override
            public void onAdOpened() {

            }
        });

    }

    public void requestInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // Requires loadInterstitial to have run first; interstitialAd is dereferenced directly.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if one has finished loading; otherwise the tap goes on with no ad.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * POSTs app_id to the ad-list endpoint and expects {"data":{"banner_1":…,"full_1":…}}. A
     * missing key raises JSONException and leaves adsEnabled unchanged; empty ids or a network
     * error set it false. Volley delivers the result later, and the static fields change only
     * then. Each call creates its own RequestQueue and returns it; its finished listeners run
     * after the result.
     */
    public static RequestQueue fetchAdConfig(final Context context) {

        // A fresh queue per call, so several screens can fetch at once without sharing listeners.
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.POST, "http://ads.example//api/adList", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    jsonObject = jsonObject.getJSONObject("data");
                    bannerAdUnit = jsonObject.getString("banner_1");
                    fullScreenAdUnit = jsonObject.getString("full_1");
                    Log.e("JSONSTRING", "onResponse: " + bannerAdUnit);
                    Log.e("JSONSTRING", "onResponse: " + bannerAdUnit + "  " + fullScreenAdUnit);

                    // Ads are enabled only when both unit ids are non-empty; one empty id turns
                    // them off.
                    if (!bannerAdUnit.isEmpty() && !fullScreenAdUnit.isEmpty()) {
                        adsEnabled = true;
                    } else {
                        adsEnabled = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("ERROR", volleyError.toString());
                adsEnabled = false;
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_id", "YOUR_APP_ID");
                return params;
            }
        };

        queue.add(request);
        return queue;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, whatever the request code; a denied camera permission
        // alone shows no message.
        boolean canWriteStorage = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);

        if (!canWriteStorage) {
            Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
        }
    }

    //animates  background layout, by alternatively displaying images/drawables
    private void animateBackground() {
        // e.g. index 5 gives 5 % 3 = 2, R.drawable.area; the modulo keeps the index inside the
        // three-entry array.
        backgroundLayout.setBackgroundResource(backgroundResources[backgroundIndex
                % backgroundResources.length]);
        backgroundIndex++;

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.flipping);
        backgroundLayout.startAnimation(myFadeInAnimation);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, galleryRequestCode);
    }

    private void captureFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full image to cacheFile, so the result for cameraRequestCode
        // does not read anything from data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Utils.cacheFile));
        startActivityForResult(intent, cameraRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // "isFromMain" makes the crop screen's back action return here, and "cameraimage" tells it
        // to decode Utils.cacheFile.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {

            Intent cropIntent = new Intent(MainActivity.this, MyCropActivity.class);
            cropIntent.putExtra("isFromMain", true);
            cropIntent.putExtra("camera", "cameraimage");
            startActivity(cropIntent);

        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK) {
            // A null result intent does nothing, so the user stays on this screen.
            if (data != null) {
                Uri photoUri = data.getData();

                // Get the cursor
                String[] columnNamesofSelectedImage = {MediaStore.Images.Media.DATA};
                // Reads the DATA column of the picked row for its file path; the URI itself goes
                // to Utils.imageUri, which the crop screen decodes.
                Cursor cursor = getContentResolver().query(photoUri, columnNamesofSelectedImage, null, null, null);
                cursor.moveToFirst();
                Utils.imagePath = cursor.getString(cursor.getColumnIndex(columnNamesofSelectedImage[0]));
                cursor.close();
                Utils.imageUri = photoUri;
                Intent cropIntent = new Intent(MainActivity.this, MyCropActivity.class);
                cropIntent.putExtra("isFromMain", true);
                cropIntent.putExtra("camera", "gallery");
                startActivity(cropIntent);
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_button:
                pickFromGallery();
                // Runs right after the other screen is launched, so the ad can appear over it.
                showInterstitial();
                break;
            case R.id.camera_button:
                captureFromCamera();
                showInterstitial();
                break;
            case R.id.saved_button:
                startActivity(new Intent(MainActivity.this, Save_Images_ShowActivity.class));
                showInterstitial();
                break;
            case R.id.rate_button:
                rateApp();
                showInterstitial();
                break;
            case R.id.share_button:
                shareApp();
                showInterstitial();
                break;
            case R.id.developer_button:
                openDeveloperPage();
                showInterstitial();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    private void openDeveloperPage() {
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store page as a separate document task that leaves no history entry in
            // this app.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Retries with a plain VIEW intent; the outer catch turns any further failure into
                // a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Please Install Google Play Store!", Toast.LENGTH_LONG).show();
        }
    }

    private void bindViews() {
        galleryButton = findViewById(R.id.gallery_button);
        cameraButton = findViewById(R.id.camera_button);
        savedButton = findViewById(R.id.saved_button);
        rateButton = findViewById(R.id.rate_button);
        shareButton = findViewById(R.id.share_button);
        developerButton = findViewById(R.id.developer_button);

        backgroundLayout = findViewById(R.id.bang);

    }

    @SuppressLint("WrongConstant")
    private void rateApp() {
        // The market: scheme is tried first, with an https store URL as the fallback when no app
        // handles it.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private void shareApp() {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // The message resource is joined directly to the package name with no separator, so the
        // string must end ready for it.
        String shareString = getResources().getString(R.string.share_friends_message) +
                getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        startActivity(Intent.createChooser(shareIntent, "share via"));
    }

    /**
     * Stops the background Timer, which would go on holding this screen.
     */
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks posting to a destroyed screen.
        swipeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Listener to the "Exit" selection for application exit
     */
    class ExitListener implements DialogInterface.OnClickListener {

        /**
         * Terminates the application
         */
        public void onClick(DialogInterface dialog, int which) {
            // Closes this activity and every activity below it in the task with the same affinity.
            finishAffinity();
        }
    }

    /**
     * Creates and displays a alert dialog asking to confirm the pending application
     * termination.
     */
    @Override
    public void onBackPressed() {
        // The negative button has no listener, so "No" only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.quit)
                .setTitle("Alert")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new ExitListener())
                .setNegativeButton("No", null)
                .show();

    }

}
