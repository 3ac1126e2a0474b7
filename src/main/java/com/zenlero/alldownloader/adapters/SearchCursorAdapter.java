/*
 * Binds rows of a MediaStore video cursor to the hdrow_search_video layout, for list rows and
 * drop-down rows alike. The superclass first applies the from/to column mapping. getView then sets
 * the title from the TITLE column and loads a thumbnail for the DATA file path through the app's
 * shared MyImageUtil.
 */
package com.zenlero.alldownloader.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.app.MyApp;
import com.zenlero.alldownloader.util.MyImageUtil;

public class SearchCursorAdapter extends SimpleCursorAdapter {
   
   private static int sLayout = R.layout.hdrow_search_video;
   private final MyImageUtil mMyImageUtil;
   
   protected Context ctx;
   protected LayoutInflater mInflater;
   
   public SearchCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
      // Flags 0 registers no content observer on the cursor.
      super(context, sLayout, c, from, to, 0);
      
      ctx = context;
      mInflater = LayoutInflater.from(context);
      mMyImageUtil = MyApp.getInstance().getMyImageUtil();
   }
   
   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      return mInflater.inflate(sLayout, null);
   }
   
   @Override
   public void bindView(View v, Context context, Cursor cursor) {
      super.bindView(v, context, cursor);
      // getView fills v in place and returns that same view, so the reassignment changes nothing
      // else.
      v = getView(v, cursor);
   }
   
   private View getView(View v, Cursor cursor) {
      
      TextView title_tv = v.findViewById(R.id.title);
      ImageView thumbnail = v.findViewById(R.id.thumbnail);
      
      // The cursor must contain the TITLE and DATA columns, since getColumnIndex returns -1 for a
      // missing one.
      String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
      String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
      
      title_tv.setText(title);
      // Cleared first so a reused row does not keep the previous video's thumbnail.
      thumbnail.setImageBitmap(null);
      
  		mMyImageUtil.loadImageLocalVideo(filePath, thumbnail);
      
      return v;
   }
   
   @Override
   public View getDropDownView(int position, View convertView, ViewGroup parent) {
      // Inflates a new view on every call without reusing convertView; getItem returns the cursor
      // moved to position.
      View v = mInflater.inflate(sLayout, parent, false);
      return getView(v, (Cursor) getItem(position));
   }
}
