/*
 * Lists font files for picking, drawing the word "TEXT" in each font. Each row loads its typeface
 * from the app's assets under fontfile/ and takes its text color from the shared Utils.colors
 * table by row position, so row 3 uses Utils.colors[3].
 */
package com.meldera.photoeditor.boyphotoeditor.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldera.photoeditor.boyphotoeditor.Others.Utils;
import com.meldera.photoeditor.boyphotoeditor.R;

import java.util.ArrayList;

public class CustomeFontAdapter extends BaseAdapter {
    ArrayList<String> fontFiles;
    LayoutInflater inflater;
    Context context;
    Typeface typeface;
    @Override
    public Object getItem(int position) {
        return getFontName(position);
    }


    public CustomeFontAdapter(Context c, ArrayList<String> files) {
        this.context = c;
        this.fontFiles = files;

        this.inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return fontFiles.size();
    }


    public String getFontName(int index) {

        return fontFiles.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {

        View vi = v;
        if (vi == null) {
            ViewHolder holder = new ViewHolder();
            vi = inflater.inflate(R.layout.item_font, null);
            holder.label = vi.findViewById(R.id.icon_text);
            vi.setTag(holder);
        }

        // A new Typeface is read from assets on every bind, recycled rows included. A file name
        // "a1.ttf" gives the asset path "fontfile/a1.ttf", and createFromAsset throws if that
        // asset does not exist.
        typeface = Typeface.createFromAsset(context.getAssets(), "fontfile/" + fontFiles.get(pos));

        ViewHolder holder = (ViewHolder) vi.getTag();
        holder.label.setText("TEXT");
        // Position must stay below Utils.colors.length, which is 16, or this lookup throws
        // ArrayIndexOutOfBoundsException; with more than 16 fonts, row 16 fails.
        holder.label.setTextColor(Utils.colors[pos]);
        holder.label.setTypeface(typeface);
        return vi;
    }

    class ViewHolder {

        TextView label;

    }

}
