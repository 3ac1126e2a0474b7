/*
 * hold caches child views in a SparseArray stored as the row view's tag, so repeated lookups on a
 * recycled view skip findViewById; find searches every time.
 */
package com.zenlero.alldownloader.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {


    public static <T extends View> T hold(View convertView, int id){
        // The tag must be null or a SparseArray; any other tag type throws ClassCastException.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if(viewHolder == null){
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if(childView == null){
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }


    public static <T extends View> T find(View convertView, int id) {
        return convertView.findViewById(id);
    }


}
