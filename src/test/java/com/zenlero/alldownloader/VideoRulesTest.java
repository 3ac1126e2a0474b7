/*
 * Drives the video screens through Launch under Robolectric and calls the app's static helpers
 * directly. The sort check launches MaxpyalerMainActivity, writes a duration into each sample
 * video's media-store row, opens the sorted page, then selects every spinner position in turn and
 * reads the order back from the grid adapter's cursor. The other tests need no screen beyond the
 * first launch: one deletes a video's file and checks that removal and an empty-title rename both
 * return false and leave its row unchanged, and two feed fixed byte counts and times to the
 * formatters.
 */
package com.zenlero.alldownloader;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.zenlero.alldownloader.Common.CommonUtils;
import com.zenlero.alldownloader.Common.GlobalApp;
import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.adapters.My_files_Adapter;
import com.zenlero.alldownloader.adapters.Video_Adapter;
import com.zenlero.alldownloader.helperClasses.FileDataHelper;
import com.zenlero.alldownloader.standin.Launch;
import com.zenlero.alldownloader.util.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the video player: VideosBySort's eight orders, CommonUtils.removeMedia and renameVideo when they
 * refuse, and the size and time formatters.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own Launch and its
     * own activity stack.
     */
    private final Launch device = new Launch();

    /** The titles of the page's VideoAdapter (R.id.grid), in cursor order. */
    private static List<String> pageTitles(Activity a) {
        // Reads the cursor behind the grid rather than its laid-out rows, so the check sees the
        // order the query returned, including rows that were never drawn.
        Cursor c = ((SimpleCursorAdapter) ((AbsListView) a.findViewById(R.id.grid)).getAdapter()).getCursor();
        List<String> titles = new ArrayList<>();
        // Rewinding to -1 first makes the loop start at row 0 even if the adapter has already
        // moved the cursor.
        for (c.moveToPosition(-1); c.moveToNext(); ) titles.add(c.getString(c.getColumnIndex(MediaStore.Video.Media.TITLE)));
        return titles;
    }

    @Test
    public void eachSpinnerEntryOrdersTheSortedPage() throws Exception {
        Activity main = device.launch("MaxpyalerMainActivity");
        // The stand-in's sample videos: city is the newest and largest, party the smallest.
        ContentValues durations = new ContentValues();
        // The durations give an order unlike title or date: garden 1000 < sunrise 2000 < party
        // 3000 < city 4000, which is the expected "Shortest first" row.
        String[][] durationOf = {{"clip_city", "4000"}, {"clip_garden", "1000"}, {"clip_party", "3000"}, {"clip_sunrise", "2000"}};
        for (String[] d : durationOf) {
            durations.put(MediaStore.Video.Media.DURATION, Long.parseLong(d[1]));
            // Matches by TITLE, so each update changes exactly the row of that clip.
            main.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, durations,
                    MediaStore.Video.Media.TITLE + " = ?", new String[]{d[0]});
        }
        device.run("tap:Sorted videos");
        // Row i pairs spinner position i with its label and the four expected titles, so this
        // table must follow the spinner's entry order.
        String[][] orders = {
                {"Title A to Z", "clip_city", "clip_garden", "clip_party", "clip_sunrise"},
                {"Title Z to A", "clip_sunrise", "clip_party", "clip_garden", "clip_city"},
                {"Newest first", "clip_city", "clip_garden", "clip_party", "clip_sunrise"},
                {"Oldest first", "clip_sunrise", "clip_party", "clip_garden", "clip_city"},
                {"Shortest first", "clip_garden", "clip_sunrise", "clip_party", "clip_city"},
                {"Longest first", "clip_city", "clip_party", "clip_sunrise", "clip_garden"},
                {"Smallest first", "clip_party", "clip_garden", "clip_sunrise", "clip_city"},
                {"Largest first", "clip_city", "clip_sunrise", "clip_garden", "clip_party"}};
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        for (int i = 0; i < orders.length; i++) {
            spinner.setSelection(i); // as a choice in its dropdown, which shows 7 of the 8 entries
            // Lets the requery caused by the selection run on the main looper before the cursor is
            // read.
            device.run("wait");
            // Checking the label first makes a table out of step with the spinner fail on the
            // label instead of on the titles.
            assertEquals(orders[i][0], spinner.getSelectedItem().toString());
            assertEquals(orders[i][0], Arrays.asList(orders[i]).subList(1, 5), pageTitles(main));
        }
    }

    @Test
    public void removeAndRenameRefuseAMissingFileAndAnEmptyTitle() throws Exception {
        device.launch("MaxpyalerMainActivity");
        // The shared static list filled by the launch; its first entry is the clip_city video, as
        // the final assertion confirms.
        VideoModel video = Video_Adapter.dataSet.get(0);
        // Asserting the delete proves the file existed, so the refusals below are caused by the
        // missing file.
        assertTrue(new File(video.filePath).delete());
        assertFalse(CommonUtils.removeMedia(RuntimeEnvironment.getApplication(), video._id, video.filePath));
        assertFalse(CommonUtils.renameVideo(RuntimeEnvironment.getApplication(), video, "", ""));
        // Re-querying the row by id shows that neither refused call deleted or renamed it.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.TITLE}, MediaStore.Video.Media._ID + " = ?", new String[]{video._id}, null);
        assertTrue(c.moveToFirst()); // the row stays
        assertEquals("clip_city", c.getString(0));
        c.close();
    }

    @Test
    public void sizesAreFormattedFromBytes() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // setLength makes a 2 × 1024 × 1024 = 2097152-byte file without writing data, which both
        // filesize methods show as 2.00 MB.
        raf.setLength(2 * 1024 * 1024);
        raf.close();
        assertEquals("2.00 MB", GlobalApp.filesize(file.getPath()));
        assertEquals("2.00 MB", new My_files_Adapter().filesize(file.getPath()));
        // A path with no file yields a zero size, not an error.
        assertEquals("0.00 Bytes", GlobalApp.filesize(new File(file.getParent(), "missing.mp4").getPath()));
        // This formatter keeps exactly 1024 in bytes, while My_files_Adapter already shows 1536 as
        // 1.50 KB.
        assertEquals("1024.00 Bytes", Video_Adapter.formatFileSize(1024));
        assertEquals("1.50 KB", My_files_Adapter.formatFileSize(1536));
        // MyUtils formats differently: whole bytes with "B", one decimal for KB.
        assertEquals("1023 B", MyUtils.getFileSizeString(1023));
        assertEquals("1.5 KB", MyUtils.getFileSizeString(1536));
        // Zero gives a bare "0" with no unit.
        assertEquals("0", FileDataHelper.getFileSize(0));
        assertEquals("1 MB", FileDataHelper.getFileSize(1024 * 1024));
    }

    @Test
    public void durationsAndDatesAreFormatted() {
        // 3725000 ms = 1 h 2 min 5 s.
        assertEquals("01:02:05", GlobalApp.convert(3725000));
        assertEquals("25:00:00", GlobalApp.convert(90000000)); // hours are not capped at 24
        // Takes seconds, not milliseconds; hours get no leading zero and are dropped under an hour
        // (125 s is 2 min 5 s).
        assertEquals("1:02:05", MyUtils.secondsToString(3725));
        assertEquals("02:05", MyUtils.secondsToString(125));
        assertEquals("01:02:05", FileDataHelper.getFileDurationFormated(3725000));
        // 65000 ms is under an hour, so only MM:SS is shown.
        assertEquals("01:05", FileDataHelper.getFileDurationFormated(65000));
        assertEquals("01:02:05", CommonUtils.generateTime(3725000));
        assertEquals("01:05", CommonUtils.generateTime(65000));
        // The argument is seconds since the epoch: 86400 s is one day after 1970-01-01.
        assertEquals("1970-01-02", MyUtils.convertDateToString(86400));
    }
}
