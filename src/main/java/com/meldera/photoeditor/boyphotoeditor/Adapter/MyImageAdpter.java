/*
 * Shows image files from device storage as 128 by 128 thumbnails, decoding each file on the
 * calling thread inside getView. Each path in the list is handed directly to
 * BitmapFactory.decodeFile.
 */
package com.meldera.photoeditor.boyphotoeditor.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MyImageAdpter extends BaseAdapter {
    Context context;
    final int thumbSize = 128;
    ArrayList<String> paths = new ArrayList<String>();

    LayoutInflater inflater;
    @Override
    public Object getItem(int position) {
        return  getPath(position);
    }


    public MyImageAdpter(Context c ,ArrayList<String> paths) {
        this.inflater=(LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        this.paths = paths;
    }

    @Override
    public int  getCount() {
        return paths.size();
    }



    public String getPath(int pos) {
        return paths.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    class ViewHolder {

        TextView title;
        ImageView image;

    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {

        View vi = v;
        if (vi == null) {
            ViewHolder holder = new ViewHolder();
            vi = inflater.inflate(com.meldera.photoeditor.boyphotoeditor.R.layout.row_item, null);

            holder.title = vi.findViewById(R.id.title);

            holder.image = vi.findViewById(com.meldera.photoeditor.boyphotoeditor.R.id.item_image_grid_image);

            // FIT_XY stretches the square thumbnail to the view's bounds, so a view that is not
            // square distorts it.
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

            vi.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) vi.getTag();

        try {

            // The full image is decoded into memory before it is scaled, once on every bind;
            // decodeFile returns null when the file cannot be decoded.
            Bitmap bmthumb = BitmapFactory.decodeFile(paths.get(pos));

            // Scales and crops around the center to 128 by 128, so a 4000 x 3000 photo keeps its
            // middle 3000 x 3000 square.
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(bmthumb, thumbSize, thumbSize);

            holder.image.setImageBitmap(bitmap);


        } catch (Exception e) {
            // A failure is only logged. The row keeps the image it showed before, which on a
            // recycled row is another file's thumbnail.
            e.printStackTrace();
        }

        return vi;
    }
}
