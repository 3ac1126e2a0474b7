/*
 * Drives the video player end to end under Robolectric, starting from MaxpyalerMainActivity and
 * issuing user-style commands through a Launch instance. Results are read from several places: the
 * static Video_Adapter.dataSet behind the main list, the static My_files_Adapter._data of the
 * folder screens, the page grid's cursor, the media store and the MySql tables. Before each test,
 * start empties the playlist, playlist-track and last-view tables, because MySql's helper outlives
 * a single test, and then launches the main activity fresh. The helpers turn adapter and cursor
 * contents into title lists and count table rows. With them, each job can assert on playback,
 * rename, delete, sort, album filtering, search, player settings, playlists and layout settings.
 */
package com.zenlero.alldownloader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.VideoView;
import android.view.WindowManager;

import com.zenlero.alldownloader.Common.GlobalApp;
import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.adapters.My_files_Adapter;
import com.zenlero.alldownloader.adapters.Video_Adapter;
import com.zenlero.alldownloader.app.MyApp;
import com.zenlero.alldownloader.db.MySql;
import com.zenlero.alldownloader.player_video.FolderActivity;
import com.zenlero.alldownloader.player_video.SearchActivity;
import com.zenlero.alldownloader.player_video.VideoViewActivity;
import com.zenlero.alldownloader.standin.Launch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player's jobs V1-V9, run from MaxpyalerMainActivity as a user runs them, on the stand-in media store. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerJobsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own Launch.
     */
    private final Launch device = new Launch();
    /**
     * Holds the activity launched in start, so later checks can compare it with the activity in
     * front after a restart.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        // MySql keeps one open helper for the whole JVM: start each test with empty tables.
        SQLiteDatabase db = MySql.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Deletes rows but keeps the tables, so rows() counts only what the current test wrote.
        for (String table : new String[]{MySql.TABLE_PLAYLIST, MySql.TABLE_PLAYLIST_TRACK, MySql.TABLE_LAST_VIEW}) {
            db.delete(table, null, null);
        }
        // Launched after the tables are cleared, so nothing written by an earlier test is visible
        // to this screen.
        main = device.launch("MaxpyalerMainActivity");
    }

    /** The titles of the main list (Video_Adapter), in order. */
    private static List<String> mainTitles() {
        List<String> titles = new ArrayList<>();
        // dataSet is static, so this reads whatever list the adapter was last given, including
        // changes made from the folder and search screens.
        for (VideoModel v : Video_Adapter.dataSet) titles.add(v.title);
        return titles;
    }

    /** The titles of the page's VideoAdapter (R.id.grid), in cursor order. */
    private static List<String> pageTitles(Activity a) {
        // R.id.grid is a GridView or a ListView depending on the layout setting, hence the
        // AbsListView cast. moveToPosition(-1) rewinds the cursor so the loop reads every row from
        // the first.
        Cursor c = ((SimpleCursorAdapter) ((AbsListView) a.findViewById(R.id.grid)).getAdapter()).getCursor();
        List<String> titles = new ArrayList<>();
        for (c.moveToPosition(-1); c.moveToNext(); ) titles.add(c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE)));
        return titles;
    }

    private static String mediaStoreTitle(String path) {
        // Looks up the media store row by its DATA path and returns null when no row matches. The
        // cursor is closed in finally either way.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE}, MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Counts the rows of a MySql table that match where and args, and a null where counts every
     * row.
     */
    private static int rows(String table, String where, String... args) {
        Cursor c = MySql.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .query(table, null, where, args, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void v1_mainListPlaysDeletesAndRenames() throws Exception {
        // The four clips appear in title order.
        assertEquals(Arrays.asList("clip_city", "clip_garden", "clip_party", "clip_sunrise"), mainTitles());
        // Saves clip_city's path before the delete, because its row then leaves dataSet.
        String city = Video_Adapter.dataSet.get(0).filePath;

        Activity a = device.run("tap:clip_garden");
        assertTrue(a instanceof VideoViewActivity);
        assertEquals("clip_garden", ((TextView) a.findViewById(R.id.videoTitle)).getText().toString());
        device.run("back");

        // The linear_more tap reaches the first row, clip_city, so that is the file deleted.
        device.run("tap:linear_more");
        device.run("tap:Delete Video");
        // button1 is the dialog's positive button.
        device.run("tap:button1");
        assertEquals("video remove successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(city).exists());
        assertEquals(Arrays.asList("clip_garden", "clip_party", "clip_sunrise"), mainTitles());

        device.run("tap:linear_more");
        device.run("tap:Rename Video");
        // The typed title has surrounding spaces, and the rename trims them, so "  garden walk "
        // becomes "garden walk".
        device.run("type:titleEdit=  garden walk ");
        device.run("tap:Rename");
        // A rename must reach dataSet, the visible first RecyclerView row and the media store's
        // TITLE column.
        assertEquals("garden walk", mainTitles().get(0));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        TextView firstRow = (TextView) list.getChildAt(0).findViewById(R.id.TextView);
        assertEquals("garden walk", firstRow.getText().toString());
        assertEquals("garden walk", mediaStoreTitle(Video_Adapter.dataSet.get(0).filePath));
    }

    @Test
    public void v2_foldersCountShowAndRenameTheirVideos() throws Exception {
        Activity a = device.run("tap:Folders");
        assertTrue(a instanceof FolderActivity);
        // There are two folders. Movies comes first and holds two videos.
        assertEquals(2, My_files_Adapter._data.size());
        assertEquals("Movies", My_files_Adapter._data.get(0).getFolderName());
        assertEquals(2, My_files_Adapter._data.get(0).getTotalVideos());

        // Tapping a folder refills the same static _data with that folder's videos, here clip_city
        // and then clip_party.
        device.run("tap:Movies");
        assertEquals("clip_city", My_files_Adapter._data.get(0).getVideodetails().title);
        assertEquals("clip_party", My_files_Adapter._data.get(1).getVideodetails().title);
        device.run("tap:linear_more");
        device.run("back");
        a = device.run("tap:clip_party");
        assertEquals("clip_party", ((TextView) a.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals(2, GlobalApp.videoRows_global.size()); // refilled per tap, not grown
        device.run("back");

        device.run("tap:linear_more");
        device.run("tap:Rename Video");
        device.run("type:titleEdit=city lights");
        device.run("tap:Rename");
        // A rename from the folder screen changes the folder row and, after two backs, the main
        // list's first entry.
        assertEquals("city lights", My_files_Adapter._data.get(0).getVideodetails().title);
        device.run("back");
        device.run("back");
        assertEquals("city lights", mainTitles().get(0));
    }

    @Test
    public void v3_searchFindsTitlesAndItsRenameAndDeleteReachTheMainList() throws Exception {
        Activity a = device.run("tap:Search videos");
        assertTrue(a instanceof SearchActivity);
        // Search ignores case, so GARDEN finds clip_garden alone.
        device.run("type:searchEdit=GARDEN");
        RecyclerView results = (RecyclerView) a.findViewById(R.id.recyclerView);
        assertEquals(1, results.getAdapter().getItemCount());

        device.run("tap:linear_more");
        device.run("tap:Rename Video");
        // A title of only spaces is rejected with "Enter Text", and the main list keeps
        // clip_garden.
        device.run("type:titleEdit=   ");
        device.run("tap:Rename");
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals("clip_garden", mainTitles().get(1));

        device.run("tap:linear_more");
        device.run("tap:Rename Video");
        device.run("type:titleEdit=garden party");
        device.run("tap:Rename");
        // The search screen's rename reaches the main list's dataSet directly.
        assertEquals("garden party", mainTitles().get(1));

        // After the rename, both "garden party" and "clip_party" contain "party". The delete
        // removes the first result, "garden party", from both the results and the main list.
        device.run("type:searchEdit=party");
        assertEquals(2, results.getAdapter().getItemCount());
        device.run("tap:linear_more");
        device.run("tap:Delete Video");
        device.run("tap:button1");
        assertEquals(1, results.getAdapter().getItemCount());
        device.run("back");
        assertEquals(Arrays.asList("clip_city", "clip_party", "clip_sunrise"), mainTitles());
    }

    @Test
    public void v4_sortedPageOrdersAndPlays() throws Exception {
        device.run("tap:Sorted videos");
        // On this default screen the sorted page lays its grid out in 4 columns.
        assertEquals(4, ((GridView) main.findViewById(R.id.grid)).getNumColumns());
        assertEquals(Arrays.asList("clip_city", "clip_garden", "clip_party", "clip_sunrise"), pageTitles(main));

        Activity a = device.run("tap:clip_garden");
        assertTrue(a instanceof VideoViewActivity);
        assertEquals("clip_garden", ((TextView) a.findViewById(R.id.videoTitle)).getText().toString());
    }

    @Test
    public void v5_albumsShowAllOrOneBucket() throws Exception {
        device.run("tap:Sorted videos");
        // Keeps the sorted page's cursor so the test can check that it is closed once Albums
        // replaces the page.
        Cursor sorted = ((SimpleCursorAdapter) ((AbsListView) main.findViewById(R.id.grid)).getAdapter()).getCursor();
        device.run("tap:Albums");
        assertTrue(sorted.isClosed()); // the replaced page's loader goes with it
        // Album order is not checked, so the titles are sorted before comparing.
        assertEquals(Arrays.asList("clip_city", "clip_garden", "clip_party", "clip_sunrise"), sorted(pageTitles(main)));
        // The spinner picks one bucket. Camera holds clip_garden and clip_sunrise, and All brings
        // back all four.
        device.run("tap:spinner");
        device.run("tap:Camera");
        assertEquals(Arrays.asList("clip_garden", "clip_sunrise"), sorted(pageTitles(main)));
        device.run("tap:spinner");
        device.run("tap:All");
        assertEquals(4, pageTitles(main).size());
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy and leaves the caller's list unchanged.
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy;
    }

    @Test
    public void v6_toolbarSearchShowsTheTitlesHoldingTheQuery() throws Exception {
        // The toolbar search matches a substring anywhere in the title, so "rise" finds only
        // clip_sunrise.
        device.run("search:rise");
        assertEquals(Arrays.asList("clip_sunrise"), pageTitles(main));
    }

    @Test
    public void v7_playerAppliesTheSettingsAndTheOtherViewerIsRecorded() throws Exception {
        ((MyApp) RuntimeEnvironment.getApplication()).setPlayerVolumVideo(40);
        device.run("tap:Sorted videos");
        VideoViewActivity player = (VideoViewActivity) device.run("tap:clip_garden");
        // The player keeps the screen on and leaves the orientation unspecified.
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());
        VideoView video = (VideoView) player.findViewById(R.id.videoView);
        MediaPlayer mp = new MediaPlayer();
        // Robolectric plays nothing, so the VideoView's prepared and completion listeners are
        // called directly with a new MediaPlayer.
        shadowOf(video).getOnPreparedListener().onPrepared(mp);
        assertEquals(0.4f, shadowOf(mp).getLeftVolume(), 0.001f);
        // Completion moves to the next clip of the sorted page, so clip_garden is followed by
        // clip_party.
        shadowOf(video).getOnCompletionListener().onCompletion(mp);
        assertEquals("clip_party", ((TextView) player.findViewById(R.id.videoTitle)).getText().toString());
        device.run("back");

        device.run("tap:Settings");
        // Toggling the built-in player setting makes the next tap hand the clip to another app
        // instead of opening VideoViewActivity.
        device.run("tap:Built-in video player");
        device.run("back");
        device.run("tap:Sorted videos");
        Activity a = device.run("tap:clip_sunrise");
        assertTrue(a instanceof MaxpyalerMainActivity); // handed to the device's video player
        // device.sent collects the intents sent out of the app, and the last one must view
        // clip_sunrise as video/mp4.
        Intent view = device.sent.get(device.sent.size() - 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertTrue(view.getData().getPath().endsWith("/clip_sunrise.mp4"));
        // Waits at most 50 × 100 ms = 5 s for the last-view row to appear.
        for (int i = 0; i < 50 && rows(MySql.TABLE_LAST_VIEW, null) == 0; i++) Thread.sleep(100); // its own thread
        assertEquals(1, rows(MySql.TABLE_LAST_VIEW, "track_name = ?", "clip_sunrise"));
    }

    @Test
    public void v8_menuButtonAddsTheTrackToANewPlaylistAndTheFavourites() throws Exception {
        device.run("tap:Sorted videos");
        Activity a = device.run("tap:menuButton");
        assertTrue(a instanceof MoveToPlaylistActivity);
        // newButton leads to MakePlaylistActivity. Pressing ok there with no name keeps that
        // screen and shows the playlist_name_empty toast.
        device.run("tap:newButton");
        a = device.run("tap:ok");
        assertTrue(a instanceof MakePlaylistActivity);
        assertEquals(a.getString(R.string.playlist_name_empty), ShadowToast.getTextOfLatestToast());
        device.run("type:playlistName=Road trip");
        // A named playlist returns to MoveToPlaylistActivity, whose list now has exactly one
        // entry.
        a = device.run("tap:ok");
        assertTrue(a instanceof MoveToPlaylistActivity);
        assertEquals(1, ((ListView) a.findViewById(R.id.grid)).getCount());

        // Choosing the playlist stores the first clip, clip_city, as a playlist_track row and
        // returns to the main activity.
        a = device.run("tap:Road trip");
        assertTrue(a instanceof MaxpyalerMainActivity);
        assertEquals("clip_city was added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(MySql.TABLE_PLAYLIST_TRACK, "playlist_name = ? AND track_name = ?", "Road trip", "clip_city"));

        device.run("tap:menuButton");
        // Pressing ok with no playlist chosen stores the track with an empty playlist_name. Adding
        // the same track again is refused with the "already there" toast.
        device.run("tap:ok");
        assertEquals("clip_city was added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(MySql.TABLE_PLAYLIST_TRACK, "playlist_name = ''"));
        device.run("tap:menuButton");
        device.run("tap:ok");
        assertEquals("clip_city cannot be added: it is already there", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void v9_settingsReachTheStaticsAndRestartTheVideoPlayer() throws Exception {
        device.run("tap:Settings");
        device.run("tap:Layout of the video pages");
        // Picks the list layout and turns "Switch to next video" off, and back then applies both
        // settings.
        device.run("tap:list");
        device.run("tap:Switch to next video");
        Activity a = device.run("back");
        // The settings land in BaseActivity's statics and in the default shared preferences, with
        // sLayout set to 0 after the list choice.
        assertEquals(0, BaseActivity.sLayout);
        assertFalse(BaseActivity.is_SwitchNextVideo);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("switch_to_next_video", true));
        assertTrue(a instanceof MaxpyalerMainActivity);
        // back yields a new MaxpyalerMainActivity instance, which shows that the main screen was
        // restarted.
        assertNotSame(main, a);

        device.run("tap:Sorted videos");
        // With the list layout, the sorted page's R.id.grid is a ListView.
        assertTrue(a.findViewById(R.id.grid) instanceof ListView);
    }
}
