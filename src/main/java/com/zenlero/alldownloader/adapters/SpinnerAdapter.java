/*
 * An ArrayAdapter of strings that builds spinner rows through one method, for both the closed view
 * and the dropdown entries. Each row's text comes from the item, and when pageType_dd is 2 the
 * row's image is set to a folder icon.
 */
package com.zenlero.alldownloader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlero.alldownloader.R;

public  class SpinnerAdapter extends ArrayAdapter<String>
{
    public enum PageType {
        FAVORITE, FOLDERS, VIDEOS
    };

    private Context activity;
    private PageType mPageType;
    private final int pageType_dd;
    private LayoutInflater inflater;
    /**
     * Layout ids for the two row kinds: getDropDownView uses sLayouDropdown and getView uses
     * sLayout.
     */
    private static int sLayouDropdown = R.layout.simple_spinner_dropdown_item;
    private static int sLayout = R.layout.simple_spinner_item;

    public SpinnerAdapter(Context context, String[] items,PageType pType, int pageType_dd)
    {
        super(context,sLayout, items);
        this.activity = context;
        this.mPageType = pType;
        this.pageType_dd = pageType_dd;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getDropDownView(int position, View cnvtView, ViewGroup prnt)
    {
        return getCustomView(sLayouDropdown, position, cnvtView, prnt);
    }
	public View getView(int pos, View cnvtView, ViewGroup prnt)
	{
		return getCustomView(sLayout, pos, cnvtView, prnt);
	}
    public View getCustomView(int layoutId, int position, View convertView,ViewGroup parent)
    {
    	// convertView is never reused, so every call inflates a new row.
    	View row = inflater.inflate(layoutId, parent, false); 
    	    TextView main_text = row.findViewById(R.id.text);
    	    ImageView left_icon = row.findViewById(R.id.img);
    	    main_text.setText(getItem(position)); 
    	    
    	    // For any value other than 2, the image keeps whatever the layout defines.
    	    if (pageType_dd == 2) {
    	    	left_icon.setImageResource(R.drawable.icon_folder);
    	    }
    	    return row;
        }
}
