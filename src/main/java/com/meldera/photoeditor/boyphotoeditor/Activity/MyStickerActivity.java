/*
 * Lets the user place stickers and text over a cached photo and save the result as a JPEG. Tapping
 * an entry in the item strip records a category and opens GridActivity for a result.
 * onActivityResult then either opens the text dialog for "font", or builds a StickerView from an
 * asset in that category's image folder and adds it to canvasLayout. One sticker at a time is
 * active, tracked in stickerView, and the colour strip tints only that one. Saving renders
 * canvasLayout into a file in the app-named folder on external storage, registers it in the media
 * store and closes the activity.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meldera.photoeditor.boyphotoeditor.Adapter.ColorAdapter;
import com.meldera.photoeditor.boyphotoeditor.Adapter.CustomeFrameAdapter;
import com.meldera.photoeditor.boyphotoeditor.Others.OlvinaUtils;
import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.meldera.photoeditor.boyphotoeditor.StickerView.StickerView;
import com.meldera.photoeditor.boyphotoeditor.View.DraggableImageView;
import com.meldera.photoeditor.boyphotoeditor.View.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class MyStickerActivity extends Activity
{
    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    /**
     * Colour for new text. It is set from Utils.color when the grid returns for the "font"
     * category and read by the text listener.
     */
    private int textColor;
    /**
     * Set by the item click before GridActivity opens. onActivityResult uses it to choose the text
     * path or the asset folder, as category + "/image/".
     */
    String category;
    int lastStyle = 0;
    private Bitmap backgroundBitmap;
    Bitmap savedBitmap;
    RelativeLayout canvasLayout;
    private StickerView stickerView;
    File savedFile;
    Bitmap baseBitmap;
    HorizontalListView frameList;
    /**
     * Request code passed to GridActivity; onActivityResult acts only on results that carry it.
     * That method's parameter of the same name shadows this field, so the check there compares
     * against this.requestCode.
     */
    final int requestCode = 5656;
    RelativeLayout overlayLayout;
    String[] itemNames;
    /**
     * Local list of the stickers added here; onDeleteClick removes from it and onTop moves a
     * sticker to its end. It is separate from the shared Utils.stickerViews.
     */
    private ArrayList<View> stickerViews;
    ImageButton saveButton, backButton, clearButton;
    public Typeface fontTypeface;
    Bitmap stickerBitmap;
    /**
     * Called with the text from the edit dialog. Empty text, or only line breaks, adds nothing.
     * The font is the asset file at index Utils.selectedIndex in Utils.fontFiles.
     */
    Utils.popupTextEditListener textEditListener = new Utils.popupTextEditListener() {

        @Override
        public void onTextEntered(String text) {
            if (text.replace("\n", "").length() != 0) {
                fontTypeface = Typeface.createFromAsset(getAssets(),
                        "fontfile/" + Utils.fontFiles[Utils.selectedIndex]);
                Utils.addDraggableText(text, getTextColor(), fontTypeface, MyStickerActivity.this);
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };
    private HorizontalListView colorList;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_sticker);

        imageView = findViewById(R.id.imageView);
        frameList = findViewById(R.id.frameList);
        // The photo comes from the shared Utils.cachedBitmap and is shown in the image view
        // beneath the stickers.
        baseBitmap = Utils.cachedBitmap;
        getImageView().setImageBitmap(baseBitmap);

        setBackgroundBitmap(baseBitmap);
        stickerViews = new ArrayList<>();
        // Both lists start empty each time the activity is created. Utils.stickerViews is static
        // state that the overlay tap and the save task both walk.
        Utils.stickerViews = new ArrayList<>();

        canvasLayout = findViewById(R.id.canvasLayout);
        saveButton = findViewById(R.id.button_save);
        backButton = findViewById(R.id.button_back);
        clearButton = findViewById(R.id.button_clear);
        overlayLayout = findViewById(R.id.overlayLayout);


        try {
            // The file names listed in the assets folder "items" feed the item strip's adapter
            // below.
            itemNames = listAssets("items");

        } catch (IOException e) {
            e.printStackTrace();
        }
        colorList = findViewById(R.id.colorList);
        frameList.setAdapter(new CustomeFrameAdapter(this.getApplicationContext(), new ArrayList<String>(Arrays.asList(itemNames)), "items"));
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                colorList.setVisibility(View.VISIBLE);
                // Position 0 means text, and positions 1 to 8 each name an asset folder. Any other
                // position keeps the previous category.
                switch (position) {
                    case 0: {
                        category = "font";
                        break;
                    }
                    case 1: {
                        category = "cap";
                        break;
                    }
                    case 2: {
                        category = "punjabi";
                        break;
                    }
                    case 3: {
                        category = "rajsthani";
                        break;
                    }
                    case 4: {
                        category = "wedding";
                        break;
                    }
                    case 5: {
                        category = "goggles";
                        break;
                    }
                    case 6: {
                        category = "mustache";
                        break;
                    }
                    case 7: {
                        category = "hair";
                        break;
                    }
                    case 8: {
                        category = "boys";
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // GridActivity receives the position as "pos". Its choice comes back through
                // Utils.color or Utils.selectedFileName; onActivityResult does not read the result
                // Intent.
                Intent intent = new Intent(getApplicationContext(), GridActivity.class);
                intent.putExtra("pos", position);
                startActivityForResult(intent, requestCode);


            }
        });

        colorList.setAdapter(new ColorAdapter(this, new ArrayList<String>(Arrays.asList(OlvinaUtils.colorHexCodes))));

        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only the active sticker takes the colour; before the first one, nothing does.
                if (stickerView != null)
                    stickerView.setColor(Color.parseColor(OlvinaUtils.colorHexCodes[position]));
            }
        });

        overlayLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the overlay deselects: every sticker in the shared list leaves edit
                // mode.
                for (int c = 0; c < Utils.stickerViews.size(); c++) {
                    Utils.stickerViews.get(c).setInEdit(false);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            public void onClick(View v)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // will run tasks simultaneously
                    new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "load");
                } else {
                    // will run tasks sequentially
                    new SaveImageTask().execute("load");
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {

                getImageView().removeLastText();
                getImageView().invalidate();
                // The button stays visible until Utils.overlayCount reads 0 after the removal.
                if (Utils.overlayCount == 0) {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });


        // Half a second after onCreate, the image view's size is read. It becomes the layout size
        // of each new sticker and is shared through Utils.width and Utils.height. For example, a
        // 1080 by 1440 view gives each sticker LayoutParams(1080, 1440). Until this runs,
        // canvasWidth and canvasHeight are 0.
        new Handler().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                canvasHeight = imageView.getHeight();
                canvasWidth = imageView.getWidth();
                Utils.width = canvasWidth;
                Utils.height = canvasHeight;
            }
        }, 500);

    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap)
    {
        this.backgroundBitmap = backgroundBitmap;
    }

    @Override
    public void onBackPressed()
    {
        // Reached from the back button and after a successful save, and it ends this activity in
        // both cases.
        super.onBackPressed();
        finish();
    }

    private String[] listAssets(String assetPath) throws IOException {
        return getAssets().list(assetPath);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only successful results with this request code are handled. A cancelled grid leaves the
        // canvas unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == (this.requestCode)) {
                if (category.equals("font")) {
                    // Text colour comes from Utils.color as it stands when the grid returns; the
                    // colour strip changes only stickers.
                    setTextColor(Utils.color);
                    Utils.showTextEditDialog(textEditListener, MyStickerActivity.this);
                } else {
                    // The sticker is added to both lists, the layout, and made active. This
                    // happens even when Utils.selectedFileName is empty or the asset fails to
                    // open, in which case it has no bitmap.
                    final StickerView sticker = new StickerView(this.getApplicationContext());
                    Utils.stickerViews.add(sticker);
                    try {
                        if (Utils.selectedFileName != null && Utils.selectedFileName.length() > 0) {
                            stickerBitmap = BitmapFactory.decodeStream(getAssets().open(
                                    category + "/image/" + Utils.selectedFileName));
                            sticker.setBitmap(stickerBitmap);
                            sticker.setOperationListener(new StickerView.OperationListener()
                            {
                                @Override
                                public void onDeleteClick()
                                {
                                    stickerViews.remove(sticker);
                                    canvasLayout.removeView(sticker);
                                }

                                @Override
                                public void onEdit(StickerView view)
                                {
                                    // Moves edit mode from the current active sticker to the one
                                    // being edited. stickerView is non-null by then, because
                                    // setActiveSticker ran when this sticker was added.
                                    stickerView.setInEdit(false);
                                    stickerView = view;
                                    stickerView.setInEdit(true);
                                }

                                @Override
                                public void onTop(StickerView sticker)
                                {
                                    // Moves the sticker to the end of the local list unless it is
                                    // already last. For example, onTop(a) on [a, b, c] gives [b,
                                    // c, a].
                                    int stickerIndex = stickerViews.indexOf(sticker);
                                    if (!(stickerIndex == stickerViews.size() - 1)) {
                                        StickerView movedSticker = (StickerView) stickerViews
                                                .remove(stickerIndex);
                                        stickerViews.add(stickerViews.size(), movedSticker);
                                    }
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Each sticker view spans the whole canvas size taken by the delayed task.
                    canvasLayout.addView(sticker, new FrameLayout.LayoutParams(canvasWidth,
                            canvasHeight));
                    stickerViews.add(sticker);
                    setActiveSticker(sticker);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes edit mode off the previous active sticker, if there is one, and gives it to the new
     * one. The colour strip and onEdit both act on this field.
     */
    private void setActiveSticker(StickerView stickerView) {

        if (this.stickerView != null)
            this.stickerView.setInEdit(false);
        this.stickerView = stickerView;
        this.stickerView.setInEdit(true);
    }


    /**
     * Size of the image view in pixels, read 500 ms after onCreate.
     */
    int canvasWidth, canvasHeight;


    /**
     * Shows "Saving..." and saves the canvas on the UI thread, which alone may draw the views.
     * When the file is written, it registers it and closes the activity.
     */
    private class SaveImageTask extends AsyncTask<String, String, String>
    {

        private String taskName = "load";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {
            // All stickers leave edit mode before onPostExecute captures the canvas.
            for (int c = 0; c < Utils.stickerViews.size(); ) {
                try {
                    Utils.stickerViews.get(c).setInEdit(false);
                    c++;
                } catch (Exception e) {

                }
            }
            progressDialog = new ProgressDialog(MyStickerActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Saving...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {

            return taskName;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {

        }

        @Override
        protected void onPostExecute(String result)
        {
            // Media store failures are ignored. A failed write leaves savedFile null: nothing is
            // registered and the activity stays open.
            saveImage();
            progressDialog.dismiss();
            if (savedFile == null) {
                Toast.makeText(getApplicationContext(), "Not saved", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                registerImageInMediaStore(savedFile);
            } catch (Exception e) {
            }

            onBackPressed();
        }
    }

    private void saveImage()
    {
        // The folder is named by the app_name string, sits at the root of external storage, and is
        // created on the first save.
        File destinationDirectory = new File(Environment
                .getExternalStorageDirectory().toString()
                + "/"
                + getResources().getString(R.string.app_name)
        );

        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs();
        }

        // The name is "Image-" plus a random number from 0 to 9999, such as Image-427.jpg. If a
        // file already has that name, it is deleted and replaced.
        savedFile = new File(destinationDirectory, "Image-"
                + new Random().nextInt(10000) + ".jpg");
        if (savedFile.exists()) {
            savedFile.delete();
        }

        FileOutputStream out = null;
        try {
            // Frees the bitmap kept from a previous save before a new one is made.
            if (savedBitmap != null) {
                savedBitmap.recycle();
                savedBitmap = null;
            }
            // canvasLayout, with the photo and every sticker inside it, is rendered into its
            // drawing cache, and savedBitmap is created from that cache.
            canvasLayout.setDrawingCacheEnabled(true);
            canvasLayout.refreshDrawableState();
            canvasLayout.buildDrawingCache();
            savedBitmap = Bitmap
                    .createBitmap(canvasLayout.getDrawingCache());

            out = new FileOutputStream(savedFile);
            // JPEG at quality 100. The stream is flushed and closed after compress returns, or in
            // the catch below when writing fails.
            savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_LONG).show();
            out.flush();
            out.close();
            canvasLayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes the stream if it was opened, ignoring a second failure, and then deletes the
            // partly written file.
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            savedFile.delete();
            savedFile = null;
        }

    }

    /**
     * Inserts a row holding the file's absolute path and the JPEG MIME type into the media store's
     * external images table, so that other apps can list the file. Any failure is swallowed here.
     */
    private void registerImageInMediaStore(File croppedImage)
    {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA,
                    croppedImage.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);

        } catch (Exception e) {

        }

    }

    public DraggableImageView getImageView()
    {
        return imageView;
    }

    DraggableImageView imageView;

}
