/*
 * Binds a list of Appinfo1 records to item rows that show a title, a formatted size, a rating and
 * an icon. Each inflated row keeps a ViewHolder in its tag so later binds skip the view lookups.
 * getCount answers from a size captured in the constructor, while getView reads the list by
 * position. getAppSize turns a byte count held as a string into a short label ending in M, K or B.
 */
package com.jaltario.appmore.chitiet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jaltario.admod.R;
import com.jaltario.imageloader.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterList extends BaseAdapter {

    /**
     * Binary multiples: one K is 1024 bytes and one M is 1024 * 1024 = 1048576 bytes.
     */
    public static final int KB_2_BYTE = 1024;
    public static final int MB_2_BYTE = KB_2_BYTE * KB_2_BYTE;
    /**
     * Keeps at most two fractional digits and drops trailing zeros, so 1.50 prints as 1.5 and 2.00
     * as 2.
     */
    static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");
    public ImageLoader imageLoader;
    private List<Appinfo1> appList;
    private int size;
    private Context context;
    /**
     * When false, every bound row's action label is set to Install; when true, the layout's own
     * text is left as it is.
     */
    private boolean tiengviet;

    // Item count is fixed at construction time
    public AdapterList(Context context, ArrayList<Appinfo1> appList, boolean tiengviet) {
        this.context = context;
        this.appList = appList;
        this.tiengviet = tiengviet;
        // A null list gives zero rows, so the list view asks getView for no positions.
        this.size = appList == null ? 0 : appList.size();
        imageLoader = new ImageLoader(context, ".root", R.drawable.my_progress_indeterminate);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row already
        // carries its holder in the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_app, null);

            holder = new ViewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.im_iconapp);
            holder.tv_name = (TextView) vi.findViewById(R.id.tv_tenapp);
            holder.tv_tsize = (TextView) vi.findViewById(R.id.tv_size);
            holder.tv_setting = (TextView) vi.findViewById(R.id.tv_setting);
            holder.rb = (RatingBar) vi.findViewById(R.id.rb_danhgia);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        ImageView image = holder.image;
        TextView tv = holder.tv_name;
        TextView ts = holder.tv_tsize;
        TextView tv_setting = holder.tv_setting;
        RatingBar rb = holder.rb;

        if (!tiengviet) {
            tv_setting.setText("Install");
        }

        tv.setText(appList.get(position).getTitle());
        // Selecting the title view lets single-line marquee text scroll, if the layout enables it.
        tv.setSelected(true);
        ts.setText(getAppSize(appList.get(position).getSize()));
        // The rating string must parse as a float; non-numeric text throws NumberFormatException
        // out of getView.
        rb.setRating(Float.parseFloat(appList.get(position).getRating()));
        imageLoader.DisplayImage(appList.get(position).getIcon(), image);

        return vi;
    }

    /**
     * Get application size string (KB, MB or ...)
     *
     * @return Application size
     */
    public static CharSequence getAppSize(String sizeStr) {
        // sizeStr must be a whole-number byte count, since Long.parseLong throws on non-numeric
        // text.
        long size = Long.parseLong(sizeStr);
        if (size <= 0) {
            return "0M";
        }
        // Example: 3670016 bytes / 1048576 = 3.5, giving 3.5M; 1536 bytes reaches the next branch
        // as 1.5K; 900 bytes falls through to 900B.
        if (size >= MB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).append("M");
        } else if (size >= KB_2_BYTE) {
            return new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).append("K");
        } else {
            return new StringBuilder(String.valueOf(size)).append("B").toString();
        }
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        ImageView image;
        TextView tv_name;
        TextView tv_tsize;
        TextView tv_setting;
        RatingBar rb;
    }


}
