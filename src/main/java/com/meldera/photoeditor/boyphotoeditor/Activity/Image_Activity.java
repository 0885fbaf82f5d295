/*
 * Shows one saved image full screen from the file path in the "imageID" extra and offers back,
 * share and delete. Back and a successful delete both finish this screen and start MainActivity
 * with flags that clear the back stack. Share sends the file as a file URI through a chooser.
 * Delete removes the file and then its MediaStore row through removeFromMediaStore. The static
 * imagePath is shared by the instance and that static helper, which overwrites it with the
 * absolute path when the canonical path matched no row.
 */
package com.meldera.photoeditor.boyphotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.meldera.photoeditor.boyphotoeditor.R;

import java.io.File;
import java.io.IOException;

public class Image_Activity extends Activity implements View.OnClickListener{

    /**
     * Static so the static removeFromMediaStore can write it; the share action reads it.
     */
    private static String imagePath;
    String shareSubject;
    ImageButton backButton,shareButton,deleteButton;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_subview_desclicker);

        context=this;

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; getExtras() is dereferenced without a check.
        imagePath = extras.getString("imageID");

        ImageView imageView = findViewById(R.id.imageview);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at full size with default options; BitmapFactory returns null for an unreadable
        // file, which leaves the ImageView empty.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath,options);

        shareSubject = getResources().getString(R.string.share_subject);
        imageView.setImageBitmap(bitmap);

        backButton=findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        shareButton=findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);

        deleteButton=findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                // CLEAR_TOP together with CLEAR_TASK makes MainActivity the start of a fresh back
                // stack rather than stacking it over this screen.
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            case R.id.delete_btn:
                // The path is read again from the intent rather than from the static field, which
                // removeFromMediaStore may have changed.
                String path=getIntent().getExtras().getString("imageID");

                File file=new File(path);
                if (file.exists()) {
                    // The MediaStore row is removed only after the file itself is gone; a failed
                    // delete leaves both the file and the row.
                    if (file.delete()) {
                        Log.e("-->", "file Deleted :" + path);
                        finish();
                        Intent intent1=new Intent(getApplicationContext(),MainActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        removeFromMediaStore(getContentResolver(),file);

                    } else {
                        Log.e("-->", "file not Deleted :" + path);
                    }
                }
                // Runs in every delete outcome, so a missing file or a failed delete just closes
                // this screen without opening MainActivity.
                finish();
                break;

            case R.id.share_btn:
                String msg=getResources().getString(R.string.share_subject);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,msg);
                Uri uri = Uri.fromFile(new File(imagePath));
                sendIntent.setType("image/jpg");
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, "Share Image"));
                break;
            default:
                break;
        }
    }

    /**
     * Deletes MediaStore rows whose DATA column equals the file's path. The canonical path is
     * tried first, and the absolute path only when no row matched; the two differ when the path
     * passes through symbolic links, and it is also tried when the canonical path cannot be
     * resolved. Other exceptions are ignored.
     */
    @SuppressLint("NewApi")
    public static void removeFromMediaStore(ContentResolver resolver,
                                     File file) {

        // A single-argument selection on the DATA column, bound to one path per delete call.
        final String where = MediaStore.MediaColumns.DATA + "=?";
        try {
            final String canonicalPath = file.getCanonicalPath();
            final Uri filesUri = MediaStore.Files.getContentUri("external");

            // count is the number of rows removed; zero means the canonical path is not what
            // MediaStore stored.
            final int count = resolver.delete(filesUri, where, new String[] {canonicalPath});
            if(count == 0){
                imagePath = file.getAbsolutePath();
                // A second query is sent only when the two forms differ, e.g. an absolute path
                // through a symlinked directory that resolves to another canonical path.
                if(!imagePath.equals(canonicalPath)){
                    resolver.delete(filesUri, where, new String[] {imagePath});
                }

            }

        }
        catch (IOException e) {
            // With no canonical path, the row is looked up by the absolute path alone.
            resolver.delete(MediaStore.Files.getContentUri("external"), where,
                    new String[] {file.getAbsolutePath()});
        }catch(Exception e){
        }
    }


}
