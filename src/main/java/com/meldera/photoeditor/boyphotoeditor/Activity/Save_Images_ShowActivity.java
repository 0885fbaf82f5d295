/*
 * Shows a grid of the entries in the app-named folder on external storage, the folder
 * MyStickerActivity saves into. onCreate sets up the Universal Image Loader and display options,
 * adds a banner ad when MainActivity.adsEnabled is set, and then starts LoadImagesTask. The task
 * lists the folder off the UI thread into paths, and onPostExecute fills the grid through
 * MyImageAdpter. Tapping a cell opens Image_Activity with that file's path as "imageID" and closes
 * this screen.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.meldera.photoeditor.boyphotoeditor.Adapter.MyImageAdpter;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

public class Save_Images_ShowActivity extends Activity
{

    /**
     * Grows across calls to loadImagePaths and is cleared only when listing throws.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();
    DisplayImageOptions displayOptions;
    ImageButton backButton;
    File[] imageFiles;

    private RelativeLayout adContainer;
    private AdView adView;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // UNIVERSAL IMAGE LOADER SETUP
        initImageLoader(getApplicationContext());

        // Nothing is shown while an image loads. Results are cached in memory and on disk, and
        // images decode as RGB_565, which uses two bytes per pixel.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(Color.GREEN)
                .showImageOnFail(Color.BLACK)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        setContentView(R.layout.activity_show_created_images);



        adContainer = findViewById(R.id.adMobView);

        // When ads are not enabled yet, only the ad settings are requested, and no banner is added
        // on this pass.
        if (MainActivity.adsEnabled) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MainActivity.bannerAdUnit);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            MainActivity.fetchAdConfig(this);
            if (!MainActivity.adsEnabled && adView != null) {
                adView.setVisibility(View.GONE);
            }
        }

        backButton = findViewById(R.id.btBack);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               onBackPressed();

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // will run tasks simultaneously
            new LoadImagesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
        } else {
            // will run tasks sequentially
            new LoadImagesTask().execute("load");
        }

    }

    /**
     * Sets up the shared ImageLoader singleton with thread priority 3, one cached size per image
     * in memory, MD5-named disk cache files, and the newest requests served first. This must run
     * before any image is displayed.
     */
    public static void initImageLoader(Context context)
    {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private class LoadImagesTask extends AsyncTask<String, String, String>
    {
        private String taskName = "load";
        ProgressDialog progressDialog;
        ArrayList<String> paths;

        @Override
        protected String doInBackground(String... params)
        {

            // Runs on a background thread. On success, paths is the same list object as
            // imagePaths.
            try {
                paths = loadImagePaths();
            } catch (Exception e) {
                paths.clear();
            }
            return taskName;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {

        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = new ProgressDialog(Save_Images_ShowActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
            // With no files, the grid gets no adapter and only the dialog closes.
            if (paths.size() > 0) {
                GridView grid = findViewById(R.id.gvImgShow);
                grid.setAdapter(new MyImageAdpter(Save_Images_ShowActivity.this, paths));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        Intent intent = new Intent(getApplicationContext(), Image_Activity.class);
                        // loadImagePaths appends to the same imagePaths list, so earlier entries
                        // keep their indexes and position still picks the tapped file.
                        intent.putExtra("imageID", loadImagePaths().get(position));
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
    }

    public ArrayList<String> loadImagePaths()
    {
        try
        {
            // The folder is external storage root plus the app_name string. It is created if
            // missing, so the listing below finds an empty folder rather than none.
            File destinationDirectory = new File(Environment
                    .getExternalStorageDirectory()
                    , getResources().getString(R.string.app_name)
            );

            if (!destinationDirectory.exists()) {
                destinationDirectory.mkdirs();
            }
            if (destinationDirectory.isDirectory()) {
                imageFiles = destinationDirectory.listFiles();
                // Adds every entry, files and subfolders alike, as an absolute path in listFiles
                // order.
                for (File f : imageFiles) {
                    imagePaths.add(f.getAbsolutePath());
                }
            }
        }
        catch (Exception e) {
            imagePaths.clear();
        }

        return imagePaths;
    }

}
