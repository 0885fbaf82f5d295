package com.meldera.photoeditor.boyphotoeditor.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meldera.photoeditor.boyphotoeditor.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    ArrayList<String> files;

    LayoutInflater inflater;

    Context context;
    final int imageSize = 110;

    String folder;

    @Override
    public Object getItem(int position) {
        return getFileName(position);
    }


    /**
     * Folder is given without a trailing slash, since getView appends "/thumb/" to it.
     */
    public GridAdapter(Context c, ArrayList<String> files,String folder) {
        this.context = c;
        this.files = files;
        this.folder = folder;

        initImageLoader(c);
        this.inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return files.size();
    }


    public String getFileName(int index) { return files.get(index); }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {

        View vi = v;
        if (vi == null) {
            ViewHolder holder = new ViewHolder();
            vi = inflater.inflate(R.layout.item_grid, null);
            holder.image = vi.findViewById(R.id.item_image_grid_image);
            vi.setTag(holder);
        }

        ImageLoader.getInstance().displayImage("assets://" +folder+"/thumb/" + files.get(pos), ((ViewHolder) vi
                .getTag()).image);

        return vi;
    }

    /**
     * Applies the same options and configuration as CustomeFrameAdapter to the process-wide
     * loader, and runs on every construction.
     */
    public static void initImageLoader(Context context) {
        // Memory and disk caching, RGB_565 decoding, exact stretching to the view size, and system
        // drawables for the loading, empty and failed states.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(android.R.drawable.stat_sys_download)
                .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
                .showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        // LIFO loading favors the images requested most recently; disk cache names are MD5 hashes
        // of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(config);
    }

    class ViewHolder {
        ImageView image;
    }

}
