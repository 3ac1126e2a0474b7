/*
 * Lists the device's external videos from one media store bucket, named by the id passed to
 * newInstance, or every video when that id equals the localized all string.
 */
package com.zenlero.alldownloader.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;

import com.zenlero.alldownloader.R;

public class MediaByCategory extends VideoMedia {

	public static MediaByCategory newInstance(String id) {
		Bundle args = new Bundle();
		args.putString("EXTRA_ID", id);
		MediaByCategory fragment = new MediaByCategory();
		fragment.setArguments(args);
		return fragment;
	}

	private String mCategoryId, mAllString;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		mCategoryId = getArguments().getString("EXTRA_ID");
		mAllString = getString(R.string.all);
		super.onCreate(savedInstanceState);
	}

	/**
	 * For example, id Camera gives a selection on the bucket display name column with argument
	 * Camera. The all string gives no selection, so every external video is returned.
	 */
	@Override
	protected Loader<Cursor> getCursorLoader(int id, Bundle args) {
		String[] where = null;
		String sel = null;
		if (!mAllString.equals(mCategoryId)) {
			where = new String[] { mCategoryId };
			sel = Media.BUCKET_DISPLAY_NAME + " = ?";
		}
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI,
				null, sel, where, null);
	}
}
