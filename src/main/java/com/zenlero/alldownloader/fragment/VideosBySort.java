/*
 * Lists all external videos ordered by the sort position passed to newInstance.
 */
package com.zenlero.alldownloader.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;

public class VideosBySort extends VideoMedia {

	public static VideosBySort newInstance(int sort) {
		Bundle args = new Bundle();
		args.putInt("EXTRA_ID", sort);
		VideosBySort fragment = new VideosBySort();
		fragment.setArguments(args);
		return fragment;
	}

	private int mSortPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A missing key defaults to 0, which sorts by title from A to Z.
		mSortPosition = getArguments().getInt("EXTRA_ID", 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		String sort = null;
		// Positions map in pairs to title, date added, duration and size; for example, 2 gives
		// date added descending, newest first. Any other position leaves sort null, so the
		// provider's default order is used.
		switch (mSortPosition) {
		case 0:
			sort = Media.TITLE + " ASC";
			break;
		case 1:
			sort = Media.TITLE + " DESC";
			break;
		case 2:
			sort = Media.DATE_ADDED + " DESC";
			break;
		case 3:
			sort = Media.DATE_ADDED + " ASC";
			break;
		case 4:
			sort = Media.DURATION + " ASC";
			break;
		case 5:
			sort = Media.DURATION + " DESC";
			break;
		case 6:
			sort = Media.SIZE + " ASC";
			break;
		case 7:
			sort = Media.SIZE + " DESC";
			break;
		}

		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI,
				null, null, null, sort);

	}
}
