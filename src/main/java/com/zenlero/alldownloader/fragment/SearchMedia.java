/*
 * Lists external videos whose title contains the query passed to newInstance, and plays the tapped
 * one. initList attaches a VideoAdapter to the grid and restarts the loader under this class's own
 * fixed LOADER_ID. getCursorLoader then builds the query from mQuery.
 */
package com.zenlero.alldownloader.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.adapters.VideoAdapter;

public class SearchMedia extends VideoMedia{

protected static int LOADER_ID = "SearchMedia".hashCode();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getLayout(), container, false);
		grid = v.findViewById(R.id.grid);
		initList();
		return v;
	}
	
	public static SearchMedia newInstance(String arg) {
		Bundle args = new Bundle();
		args.putString("EXTRA_QUERY", arg);
		SearchMedia fragment = new SearchMedia();
		fragment.setArguments(args);
		return fragment;
	}
private String mQuery;
	
	/**
	 * Without arguments mQuery stays null, which getCursorLoader treats as no filter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		if(b!=null)
			mQuery = b.getString("EXTRA_QUERY");
	}
	
	@Override
	protected void initList() {
		String[] from = { Media.TITLE };
		int[] to = { R.id.title };
		adapter = new VideoAdapter(getActivity(), R.layout.row_video_dba,
				null, from, to);
		grid.setAdapter(adapter);
		// restartLoader drops any earlier loader under the same id, so a newer search replaces the
		// old one instead of reusing its cursor.
		getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {
				Cursor c = (Cursor) (adapterView.getItemAtPosition(pos));
				playVideos(getActivity(), c, pos, true);
			}
		});
	}
	
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		String[] where = null;
		String sel = null;
		// Query cat becomes %cat% and matches titles such as My cat clip; a percent sign or
		// underscore typed by the user also acts as a LIKE wildcard. An empty or null query leaves
		// the selection null and returns every video.
		if (!TextUtils.isEmpty(mQuery)) {
			where = new String[] { "%" + mQuery + "%" };
			sel = Media.TITLE + " like ?";
		}
		Log.i("getCursorLoader", mQuery + "");
		Log.i("getCursorLoader", sel + "");
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI,
				null, sel, where, null);
	}

}
