/*
 * Shows a grid of asset thumbnails for one category picked by the "pos" intent extra, and hands
 * the tapped choice back through static fields in Utils together with RESULT_OK. onCreate first
 * sets up a banner or asks for the ad config. It then lists file names under the category's
 * "thumb" asset folder and binds them to a GridAdapter. For position 0 (font mode) it replaces
 * that adapter and listener with a CustomeFontAdapter over the "fontfile" folder. The result lives
 * in Utils.selectedIndex, plus Utils.selectedFileName for picture categories or Utils.color for
 * fonts.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldera.photoeditor.boyphotoeditor.Adapter.CustomeFontAdapter;
import com.meldera.photoeditor.boyphotoeditor.Adapter.GridAdapter;
import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class GridActivity extends Activity {
    GridView gridView;
    ImageButton backButton;
    TextView titleView;


    private GridAdapter gridAdapter;
    private CustomeFontAdapter fontAdapter;

    private AdView adView;

    private RelativeLayout adContainer;

    int position;


    Boolean fontMode;
    String category;
    String[] items;
    String[] fontFiles;

    /**
     * Binds the grid, back button and title; it must run before the switch in onCreate, which
     * writes to titleView.
     */
    private void initViews() {
        gridView = findViewById(R.id.gridView);
        backButton = findViewById(R.id.gridBackButton);
        titleView = findViewById(R.id.titleText);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Returns bare names from the asset folder "<path>/thumb", e.g. "cap" lists "cap/thumb"; the
     * names carry no folder prefix.
     */
    private String[] listThumbFiles(String path)
            throws IOException {
        return getAssets().list(path + "/thumb");
    }

    /**
     * Lists names directly under the given asset folder; here only "fontfile" is passed.
     */
    private String[] listAssetFiles(String path)
            throws IOException {
        return getAssets().list(path);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_sub_grid_listener);

        adContainer =  findViewById(R.id.adContainer);

        // Ads were already enabled by an earlier config response, so the banner is built at once
        // with the stored unit id.
        if (MainActivity.adsEnabled) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(MainActivity.bannerAdUnit);
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {

            // The config answer arrives after this method returns, so the check below sees the
            // value from before this request; if ads were off, the container stays hidden on this
            // screen even if the answer later enables them.
            MainActivity.fetchAdConfig(GridActivity.this);

            if (!MainActivity.adsEnabled) {
                adContainer.setVisibility(View.GONE);
            }

        }


        //reads which category to show from the intent extra named "pos"
        position = getIntent().getIntExtra("pos", 0);

        // Must come before the switch, which sets the title text on titleView.
        initViews();

        try {
            // The font list is read whatever the position, though only font mode shows it.
            fontFiles = listAssetFiles("fontfile");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each case sets the mode, the asset folder and the title, which are independent: position
        // 3 reads folder "rajsthani" and position 4 reads "wedding" while showing "Beard", so
        // folder names must match the assets exactly as written.
        switch (position) {
            case 0:
                fontMode = true;
                category = "font";
                titleView.setText("Font");
                //get thumbnail file names from assets
                try {
                    // Font mode still fills items from "font/thumb"; the adapter built from it is
                    // replaced further down.
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                fontMode = false;
                category = "cap";
                titleView.setText("Cap");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                fontMode = false;
                category = "punjabi";
                titleView.setText("Punjabi");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                fontMode = false;
                category = "rajsthani";
                titleView.setText("Rajasthani");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                fontMode = false;
                category = "wedding";
                titleView.setText("Beard");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                fontMode = false;
                category = "goggles";
                titleView.setText("Goggles");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                fontMode = false;
                category = "mustache";
                titleView.setText("Mustache");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                fontMode = false;
                category = "hair";
                titleView.setText("Hair");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 8:
                fontMode = false;
                category = "boys";
                titleView.setText("Boys");
                try {
                    items = listThumbFiles(category);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

        gridAdapter = new GridAdapter(getApplicationContext(),
                new ArrayList<String>(Arrays.asList(items)), category);
        gridView.setAdapter(gridAdapter);
        // For picture categories a tap stores the file name and its index, then closes; the
        // listener's position parameter hides the field of the same name, so it is the grid index,
        // not the category.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Utils.selectedFileName = items[position];
                Utils.selectedIndex = position;
                setResult(RESULT_OK);
                finish();

            }
        });


        // In font mode the grid shows fontFiles instead. A tap indexes Utils.colors, so Utils.colors
        // needs an entry for every position in fontFiles, in the same order.
        if (fontMode) {
            // Replaces both the adapter and the click listener set above, so in font mode the
            // GridAdapter is never shown.
            fontAdapter = new CustomeFontAdapter(getApplicationContext(),
                    new ArrayList<String>(Arrays.asList(fontFiles)));
            gridView.setAdapter(fontAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Utils.selectedFileName is left as it was in font mode; only the position and
                    // colour are set.
                    Utils.selectedIndex = position;
                    Utils.color = Utils.colors[position];
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
