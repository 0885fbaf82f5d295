/*
 * Holds mutable static fields that any class can read or write, plus two helpers.
 * showTextEditDialog asks the user for a string and passes it to a listener. addDraggableText
 * renders a string as a DraggableText and adds it as an overlay to the image view of a
 * MyStickerActivity.
 */
package com.meldera.photoeditor.boyphotoeditor.Others;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.EditText;

import com.meldera.photoeditor.boyphotoeditor.Activity.MyStickerActivity;
import com.meldera.photoeditor.boyphotoeditor.R;
import com.meldera.photoeditor.boyphotoeditor.StickerView.StickerView;

import java.io.File;
import java.util.ArrayList;

public class Utils {
    public static Bitmap cachedBitmap;
    public static String imageSource;
    public static int color;
    public static File cacheFile;
    /**
     * Holds 16 colors, matching the 16 names in fontFiles; CustomeFontAdapter colors row n with
     * colors[n].
     */
    public static int[] colors = new int[]{-15616, -43213, -3735495, -7336897, -11003835, -15177157, -15383712, -11918502, -34902, -16744320, -8934657, -4437173, -11368319, -7838639, -7843495, -1618884};
    /**
     * CustomeFontAdapter looks these names up under the assets folder fontfile/.
     */
    public static String[] fontFiles = new String[]{"1.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf", "6.ttf", "7.ttf", "8.ttf", "9.ttf", "a1.ttf", "a2.ttf", "a3.ttf", "a4.ttf", "a5.ttf", "a6.ttf", "a7.ttf"};
    public static int height;
    public static String imagePath;
    public static Uri imageUri;
    public static int overlayCount = 0;
    /**
     * Null until some caller assigns a list.
     */
    public static ArrayList<StickerView> stickerViews;
    public static int selectedIndex;
    public static String selectedFileName = null;
    public static int width;

    /**
     * Callback for showTextEditDialog; it is called only when Ok is pressed.
     */
    public interface popupTextEditListener {
        void onTextEntered(String str);
    }

    /**
     * NewApi is suppressed for the AlertDialog.Builder constructor that takes a theme, which needs
     * API level 11.
     */
    @SuppressLint("NewApi")
    public static void showTextEditDialog(final popupTextEditListener listener, final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
                AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(R.string.insert_text);

        final EditText input = new EditText(context);
        alertDialog.setView(input);

        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed as typed, possibly empty; AlertDialog buttons dismiss
                        // the dialog by default.
                        listener.onTextEntered(input.getText().toString());
                    }
                });

        // Cancel only closes the dialog, and the listener is not called.
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }
    /**
     * Context must be a MyStickerActivity, or the cast throws ClassCastException. DraggableText
     * draws its own bitmap, so null is passed as the initial bitmap, and the overlay is added with
     * 1.0f.
     */
    public static void addDraggableText(String text, int textColor, Typeface typeface, Context context) {
        ((MyStickerActivity) context).getImageView().addOverlay(new DraggableText(null, text, textColor, typeface), 1.0f);
    }
}
