/*
 * Base list of device videos: inflates the layout, fills the grid through a VideoAdapter fed by a
 * loader, and plays the tapped video through playVideos. Subclasses narrow the query by overriding
 * getCursorLoader. They keep the grid, loader and click handling set up here.
 */
package com.zenlero.alldownloader.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.adapters.VideoAdapter;
import com.zenlero.alldownloader.data.MediaFile;

import java.util.ArrayList;

public class VideoMedia extends BaseMedia {

	ArrayList<MediaFile> videoList = new ArrayList<MediaFile>();
	/**
	 * Shared by all instances and advanced by getLoaderId, so it holds the next id to hand out.
	 */
	protected static int LOADER_ID = "VideoMedia".hashCode();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getLayout(), container, false);
		grid = v.findViewById(R.id.grid);
		initList();
		return v;
	}
	
	/**
	 * Null projection, selection and sort order fetch every column of every external video in the
	 * provider's default order.
	 */
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI,
				null, null, null, null);
	}

	protected void initList() {
		String[] from = { Media.TITLE };
		int[] to = { R.id.title };
		adapter = new VideoAdapter(getActivity(), R.layout.row_video_dba, null,
				from, to);

		grid.setAdapter(adapter);

		// A fresh loader id on each call keeps a new fragment from taking over the loader of an
		// earlier one; onDestroyView destroys it.
		loaderId = getLoaderId();
		getActivity().getLoaderManager().restartLoader(loaderId, null,
				this);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long id) {
				// The cast relies on the adapter returning a Cursor for each row.
				Cursor c = (Cursor) (adapterView.getItemAtPosition(pos));
				playVideos(getActivity(), c, pos, true);
			}
		});
	}

	private int loaderId;

	/**
	 * Destroys this view's loader before the base teardown, so it stops delivering cursors to a
	 * grid that no longer exists.
	 */
	@Override
	public void onDestroyView() {
		getActivity().getLoaderManager().destroyLoader(loaderId);
		super.onDestroyView();
	}

	// Each call hands out the current id and advances it for the next loader
	private int getLoaderId() {
		return LOADER_ID++;
	}
}
