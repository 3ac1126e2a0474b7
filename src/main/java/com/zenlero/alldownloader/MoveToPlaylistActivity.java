/*
 * Shows the playlists held by the content provider in a list so the track passed in the starting
 * intent can be added to one of them. A loader with id 12345 queries the playlist URI and swaps
 * each resulting cursor into the adapter. Tapping a row reads its playlist_name and hands it to
 * addToPlaylist, which writes on a worker thread and posts the outcome back through the shared
 * Handler. The new-playlist button starts a second activity for a result; on success the playlist
 * is created off the main thread and the loader is restarted, so the list picks up the new row.
 */
package com.zenlero.alldownloader;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.zenlero.alldownloader.Models.Track;
import com.zenlero.alldownloader.db.MyProvider;
import com.zenlero.alldownloader.db.MySql;

/**
 * Serves as its own loader callback and as the click listener for the cancel and ok buttons, while
 * the new-playlist image gets its own anonymous listener.
 */
public class MoveToPlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

	private ImageView m_New;
	private ListView m_list;
	private Track m_track;
	/**
	 * Created during field initialization on the main thread, so runnables posted to it from the
	 * worker threads run on the UI thread, where toasts, finish and restartLoader are called.
	 */
	private Handler handler = new Handler();
	/**
	 * Request code that onActivityResult checks to pick out the result of the playlist-creation
	 * screen.
	 */
	protected static final int REQ_CREATE_PLAYLIST = 3340;
	protected CustomCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before the content view is set, which happens a few
		// lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The track must arrive as a Parcelable extra under EXTRA_TRACK; both result toasts later
		// read its name.
		m_track = getIntent().getParcelableExtra("EXTRA_TRACK");
		if (m_track == null) {
			finish();
		}
		

		setContentView(R.layout.activity_move_to_playlist);
		m_list = findViewById(R.id.grid);
		m_New = findViewById(R.id.newButton);
		m_New.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MoveToPlaylistActivity.this, MakePlaylistActivity.class);
				startActivityForResult(intent, REQ_CREATE_PLAYLIST);
			}
		});
		Button cancel = findViewById(R.id.cancel);
		Button ok = findViewById(R.id.ok);
		cancel.setOnClickListener(this);
		ok.setOnClickListener(this);
		initList();
	}
	
	private void initList() {
		String[] from = new String[] { "playlist_name" };
		int[] to = new int[] { R.id.title };
		// The adapter starts with a null cursor, so the list stays empty until onLoadFinished
		// swaps in the loader's cursor; from and to bind the playlist_name column to each row's
		// title view.
		adapter = new CustomCursorAdapter(this, R.layout.row_add_to_playlist, null, from, to,
				0);
		m_list.setAdapter(adapter);
		m_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a cursor adapter, getItemAtPosition returns the adapter's cursor already
				// moved to the tapped row, so reading a column here gives that row's value.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				if (cursor != null) {
					String playlistname = cursor.getString(cursor.getColumnIndex("playlist_name"));
					addToPlaylist(playlistname);
				}
			}
		});
		// restartLoader uses the same id, 12345, after a playlist is created, so both calls refer
		// to this one loader.
		getLoaderManager().initLoader(12345, null, this);
	}

	protected class CustomCursorAdapter extends SimpleCursorAdapter {
		public CustomCursorAdapter(Context context, int layout, Cursor c, String[] from,
				int[] to, int flags) {
			super(context, layout, c, from, to, flags);
			LayoutInflater mInflater = LayoutInflater.from(context);
			View v = mInflater.inflate(layout, null);
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			super.bindView(view, context, cursor);
		}
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Asks for every column of every playlist row, with no selection and no sort order.
		Uri uri = MyProvider.PLAYLIST_URI;
		return new CursorLoader(this, uri, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// A null cursor is skipped, which leaves the rows already shown in place.
		if (adapter != null && data != null) {
			adapter.swapCursor(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			// Takes the adapter off the old cursor so it no longer reads from it once the loader
			// resets.
			adapter.swapCursor(null);
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Both codes must match, so a cancelled creation screen leaves the list unchanged.
		 if(resultCode == RESULT_OK && requestCode == REQ_CREATE_PLAYLIST) {
		// The new playlist's name comes back in the result intent under EXTRA_ALBUM_TITLE.
		String name = data.getStringExtra("EXTRA_ALBUM_TITLE");
		final Activity activity = this;
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The database write runs off the main thread, and only its boolean result is
				// handed back through the handler.
				final boolean result = MySql.createPlaylist(activity.getApplicationContext(), name);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (result) {
							// Rerunning the query brings the new playlist into the list.
							getLoaderManager().restartLoader(12345, null, MoveToPlaylistActivity.this);
						} else {
		 					Toast.makeText(MoveToPlaylistActivity.this, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		t.start();
		 }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;

		case R.id.ok:
			addToPlaylist("");
			break;
		}
	}
	
	/**
	 * Adds m_track to the named playlist on a new thread, then on the UI thread shows a toast with
	 * the track name and the outcome and closes the activity in both cases. RESULT_OK is set only
	 * when the add succeeded, so the caller can tell success from failure.
	 */
	private void addToPlaylist(final String playlist) {
		Thread t  = new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean result = MySql.addToPlaylist(getApplicationContext(), m_track, playlist);
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if (result) {
							Toast toast = Toast.makeText(MoveToPlaylistActivity.this, m_track.getName() + " "+ getResources().getString(R.string.added_in_favorite), Toast.LENGTH_SHORT);
							toast.show();
							setResult(RESULT_OK);
						} else {
							Toast toast = Toast.makeText(MoveToPlaylistActivity.this, m_track.getName() + " "+ getResources().getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT);
							toast.show();
						}
						finish();
					}
				});
			}
		});
		t.start();
	}
}
