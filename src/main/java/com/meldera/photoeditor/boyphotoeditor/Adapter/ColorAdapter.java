/*
 * Shows a list of color strings as round swatches in an AdapterView, each swatch tinted with its
 * color. The list passed to the constructor is kept by reference, so getCount, getItem and getView
 * all read that same list.
 */
package com.meldera.photoeditor.boyphotoeditor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldera.photoeditor.boyphotoeditor.R;
import com.meldera.photoeditor.boyphotoeditor.View.CircleImageView;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> colors;
    LayoutInflater inflater;
    @Override
    public Object getItem(int position) {
        return getColor(position);
    }

    public ColorAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.colors = paths;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.colors.size();
    }

    public String getColor(int position) {
        return this.colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Rows are recycled: a holder is built and stored in the tag only when a new row is
        // inflated, and a reused row brings its holder with it.
        if (vi == null) {
            ViewHolder holder = new ViewHolder();
            vi = this.inflater.inflate(R.layout.item_color, null);
            holder.image = vi.findViewById(R.id.image);
            vi.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) vi.getTag();

        // Color.parseColor accepts strings such as "#ff0000" and throws IllegalArgumentException
        // on anything it cannot parse. MULTIPLY multiplies the swatch image by the color, so white
        // parts of the image take the color exactly.
        holder.image.setColorFilter(Color.parseColor(colors.get(pos)), PorterDuff.Mode.MULTIPLY);
        return vi;
    }
    class ViewHolder {
        CircleImageView image;
    }
}
