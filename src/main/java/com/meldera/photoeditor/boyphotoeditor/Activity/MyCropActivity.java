/*
 * Works on the shared Utils state left by MainActivity: Utils.imageUri for gallery picks and
 * Utils.cacheFile for camera shots, chosen by the "camera" extra. onCreate first sets up ads the
 * same way MainActivity does, using its static config. It then decodes the source into a mutable
 * bitmap sized against the screen and shows it in the crop view. Continue writes the crop into
 * Utils.cachedBitmap before starting the next screen, so that write must precede the startActivity
 * call. Back returns to MainActivity only when "isFromMain" was set.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.meldera.photoeditor.boyphotoeditor.View.Bitsadjuster;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import static android.content.ContentValues.TAG;

/**
 * Crop screen. It decodes the image from the gallery URI or the camera temp file and shows it for
 * free-form cropping. The result goes to MyStickerActivity through Utils.cachedBitmap.
 */
public class MyCropActivity extends Activity implements View.OnClickListener {

    /**
     * Always stored as a mutable ARGB_8888 copy before it reaches the crop view.
     */
    Bitmap workingBitmap;
    ImageButton backButton, doneButton;
    CropImageView cropView;
    Uri sourceUri;
    /**
     * Screen size in pixels, passed to Bitsadjuster as decode bounds.
     */
    int screenWidth, screenHeight;
    private InterstitialAd interstitialAd;

    private RelativeLayout adContainer;

    /**
     * True when the intent set "isFromMain"; it decides where back goes.
     */
    Boolean fromMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_screen);

        bindViews();

        adContainer = findViewById(R.id.adContainer);

        // Same setup as MainActivity: immediate ads when the config is known, otherwise hidden
        // until this screen's own fetch finishes.
        if (MainActivity.adsEnabled) {

            loadInterstitial();
            requestInterstitial();

            AdView adView = new AdView(MyCropActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MainActivity.bannerAdUnit);
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {

            // The answer comes after onCreate, so the container stays hidden until it arrives.
            adContainer.setVisibility(View.GONE);
            MainActivity.fetchAdConfig(MyCropActivity.this).addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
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


        //Getting screen height and width in pixels
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        //Getting the flag value passed from MainActivity
        fromMain = getIntent().getBooleanExtra("isFromMain", false);

        //Getting the image source which is passed from MainActivity
        Utils.imageSource = getIntent().getStringExtra("camera");

        String camera = Utils.imageSource;
        //Getting the URI of image, set when user select form gallery
        if(Utils.imageUri!=null){
            sourceUri = Utils.imageUri;
            //Getting the bitmap of image
            try {
                workingBitmap = Bitsadjuster.decodeUri(getApplicationContext(), sourceUri,
                        screenHeight);
                // copy with true yields a mutable bitmap in a fixed pixel format for the crop
                // view.
                workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // The camera branch runs after the gallery one, so for "cameraimage" the camera file wins.
        if (camera.equals("cameraimage")){
            // Decodes the camera file bounded by the screen size, then passes it with the file to
            // Bitsadjuster.adjustForFile.
            workingBitmap = Bitsadjuster.decodeFile(Utils.cacheFile, screenHeight, screenWidth);
            workingBitmap = Bitsadjuster.adjustForFile(Utils.cacheFile, workingBitmap);
            workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);

        }

        //sets the bitmap to show image on screen
        cropView.setImageBitmap(workingBitmap);

        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    public void loadInterstitial() {
        interstitialAd = new InterstitialAd(MyCropActivity.this);
        interstitialAd.setAdUnitId(MainActivity.fullScreenAdUnit);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    private void bindViews() {

        backButton = findViewById(R.id.backButton);
        doneButton = findViewById(R.id.continueButton);
        cropView = findViewById(R.id.cropImageView);
        // Free aspect ratio: the user can drag the crop box to any shape.
        cropView.setFixedAspectRatio(false);

    }

    @Override
    public void onBackPressed() {
        if (fromMain) {
            finish();
            // CLEAR_TOP brings an existing MainActivity to the top and removes screens above it
            // rather than stacking a second copy.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else
            finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                // Runs after leaving, so the ad can appear over MainActivity.
                showInterstitial();
                break;
            case R.id.continueButton:
                // Stored before this screen closes, so MyStickerActivity can read the crop from
                // the static field when it starts.
                Utils.cachedBitmap = cropView.getCroppedImage();
                finish();

                //Creates intent for the next screen Image Stickering screen
                Intent intent = new Intent(this, MyStickerActivity.class);
                startActivity(intent);
                finish();
                showInterstitial();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
