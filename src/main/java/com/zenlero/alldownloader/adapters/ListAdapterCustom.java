/*
 * Shows two parallel string lists in a ListView: one row for each entry of videoNames, with the
 * size at the same index from fileSizes, so fileSizes must be at least as long.
 */
package com.zenlero.alldownloader.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlero.alldownloader.R;

import java.util.ArrayList;

public class ListAdapterCustom extends BaseAdapter {

    ArrayList<String> videoNames = new ArrayList<>();
    ArrayList<String> fileSizes = new ArrayList<>();
    private Activity mContext;

    public ListAdapterCustom(Activity context, ArrayList<String> videoNames, ArrayList<String> fileSizes) {
        mContext = context;
        this.videoNames = videoNames;
        this.fileSizes = fileSizes;
    }

    @Override
    public int getCount() {
        return videoNames.size();
    }

    @Override
    public Object getItem(int position) {
        return videoNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports ID 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused as it is; both text views are set again on every call, so no
        // text from its earlier position remains.
        if (convertView == null) {
            // Inflated without a parent, so list_row's root layout params are not applied.
            rowView = inflater.inflate(R.layout.list_row, null);
        } else {
            rowView = convertView;
            View tag = (View) convertView.getTag();

        }
        TextView sizeView = rowView.findViewById(R.id.message);
        TextView nameView = rowView.findViewById(R.id.receiver);
        nameView.setText("MP4 " + videoNames.get(position));

        sizeView.setText("Size " + fileSizes.get(position));

        return rowView;
    }
}
