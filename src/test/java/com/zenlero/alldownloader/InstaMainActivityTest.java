/*
 * Each test starts InstaMainActivity through Launch and drives it with text commands passed to
 * device.run, such as "tap:save", "type:input=..." and "wait". It then checks views, toasts,
 * dialogs, started intents and saved files. Media come from the server at Launch.server's base
 * URL, and MEDIA holds the same files on disk, so downloads can be compared by content or length.
 * The helpers at the end build post links, media URLs and the save paths the app writes to.
 */
package com.zenlero.alldownloader;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlero.alldownloader.image.FileCache;
import com.zenlero.alldownloader.image.PhotoDisplayer;
import com.zenlero.alldownloader.standin.Launch;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Instagram downloader as a user drives it from InstaMainActivity (bound by ButterKnife) against the
 * stand-in fetch API: fetch, save, share, repost and watch a post, then the rules of fetching and saving.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaMainActivityTest {

    /**
     * A post code is appended with a trailing slash; for example POST + "VIDEO1/" is the link for
     * the post coded VIDEO1.
     */
    private static final String POST = "https://www.instagram.com/p/";
    private static final File MEDIA = new File("stubs/host/data/media");

    /**
     * JUnit makes a new test instance for each test, so each test gets its own Launch.
     */
    private final Launch device = new Launch();

    /**
     * FileCache and PhotoDisplayer live as long as the process, but each test has its own app and cache folder;
     * ButterKnife ignores taps until the main looper runs the re-enable it posts, which a failed test leaves undone.
     */
    @Before
    public void freshProcess() throws Exception {
        // Clearing each sInstance by reflection makes the next FileCache.init or
        // PhotoDisplayer.init build a new instance for this test's app instead of reusing one from
        // an earlier test.
        for (Class<?> c : new Class<?>[]{FileCache.class, PhotoDisplayer.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Setting ButterKnife's static enabled flag back to true means the first tap of this test
        // is not swallowed.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void aLinkOnTheClipboardIsFetchedAndShown() throws Exception {
        // The link is only put on the clipboard; launching the activity is enough for it to be
        // read and fetched, with no tap.
        clipboard(POST + "VIDEO1/");
        Activity a = device.launch("InstaMainActivity");

        assertEquals(POST + "VIDEO1/", ((TextView) a.findViewById(R.id.input)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.thumbnail)).getDrawable());
        assertTrue(a.findViewById(R.id.save).isEnabled());
        assertTrue(a.findViewById(R.id.share).isEnabled());
        assertTrue(a.findViewById(R.id.repost).isEnabled());
        // The video button is shown only for a video post, which VIDEO1 is.
        assertEquals(View.VISIBLE, a.findViewById(R.id.video).getVisibility());
    }

    @Test
    public void saveDownloadsTheChosenVideoIntoTheInstagramFolder() throws Exception {
        fetched("VIDEO1");
        // Opens the save dialog, picks its Video option and then confirms with Save.
        device.run("tap:save");
        device.run("tap:Video");
        device.run("tap:Save"); // the device's download manager fetches it

        // The file saved as video.mp4 in the InstagramVideo folder must match clip_sunrise.mp4 in
        // MEDIA byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(MEDIA, "clip_sunrise.mp4").toPath()),
                Files.readAllBytes(new File(savedAs("video.mp4")).toPath()));
    }

    @Test
    public void shareSendsTheCachedPhotoOrTheDownloadedVideoToAChooser() throws Exception {
        Activity a = fetched("VIDEO1");
        device.run("tap:share");
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Share media", ((TextView) choice.findViewById(R.id.alertTitle)).getText().toString());
        // Item 0 of the "Share media" list shares the photo; the chooser's EXTRA_INTENT must carry
        // the file Uri of the cached thumbnail.
        choice.getListView().performItemClick(null, 0, 0);
        Intent photo = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(FileCache.init(a).getFile(media("thumb.jpg"))), photo.getParcelableExtra(Intent.EXTRA_STREAM));

        device.run("tap:share");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent video = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        File file = FileCache.init(a).getVideoFile(media("clip_sunrise.mp4"));
        assertEquals(Uri.fromFile(file), video.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(new File(MEDIA, "clip_sunrise.mp4").length(), file.length());
    }

    @Test
    public void repostNeedsInstagramAndSendsItThePhotoThroughTheProvider() throws Exception {
        Activity a = fetched("PHOTO1");
        device.run("tap:repost");
        // With no Instagram package installed, reposting only shows this toast and starts nothing.
        assertEquals("Instagram is not installed", ShadowToast.getTextOfLatestToast());

        device.install("com.instagram.android");
        // After the install, the same button sends the photo to that package through a
        // FileProvider content Uri.
        a.findViewById(R.id.repost).performClick();
        Intent repost = nextStarted(a);
        assertEquals("com.instagram.android", repost.getPackage());
        File photo = PhotoDisplayer.init(a).getFileCache().getFile(media("photo.jpg"));
        assertEquals(FileProvider.getUriForFile(a, "com.zenlero.alldownloader.provider", photo),
                repost.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theVideoIconOpensTheDownloadedVideoThroughTheProvider() throws Exception {
        Activity a = fetched("VIDEO1");
        a.findViewById(R.id.video).performClick();
        Intent view = nextStarted(a);

        File file = FileCache.init(a).getVideoFile(media("clip_sunrise.mp4"));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals(FileProvider.getUriForFile(a, "com.zenlero.alldownloader.com.zenlero.alldownloader.provider", file), view.getData());
        // The viewer can read the content Uri only because FLAG_GRANT_READ_URI_PERMISSION is set
        // on the intent.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(new File(MEDIA, "clip_sunrise.mp4").length(), file.length());
    }

    @Test
    public void fetchRejectsShortInputReportsErrorsAndWaitsForThePermission() throws Exception {
        // Paste copies "ab" into the input, and fetch rejects it with a toast before any request
        // is made.
        clipboard("ab"); // not a post link: nothing is fetched on resume
        device.launch("InstaMainActivity");
        device.run("tap:paste");
        Activity a = device.run("tap:fetch");
        assertEquals("Please enter a valid URL", ShadowToast.getTextOfLatestToast());

        device.run("type:input=" + POST + "NOPE9/");
        device.run("tap:fetch");
        // An unknown post code is named in the toast, and the tutorial stays visible.
        assertEquals("Post not found or private: NOPE9", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tutorial).getVisibility());

        // INSTA_FETCH_URL is static, so pointing it at "/gone" makes the fetch fail as an internet
        // error; the finally restores it so later tests are not affected.
        String fetchUrl = NorthenSell_Const.INSTA_FETCH_URL;
        NorthenSell_Const.INSTA_FETCH_URL = Launch.server.getBaseUrl() + "/gone";
        try {
            device.run("tap:fetch");
            assertEquals("Internet error", ShadowToast.getTextOfLatestToast());
        } finally {
            NorthenSell_Const.INSTA_FETCH_URL = fetchUrl;
        }

        // With storage permission denied, a fetch asks for it with request code 100 and leaves
        // Save disabled. Granting the permission and calling onRequestPermissionsResult by hand,
        // then "wait", lets the fetch finish.
        shadowOf(a.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.run("type:input=" + POST + "PHOTO1/");
        device.run("tap:fetch");
        assertEquals(100, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(a.findViewById(R.id.save).isEnabled());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        device.run("wait");
        assertTrue(a.findViewById(R.id.save).isEnabled());
    }

    @Test
    public void aSecondFetchWhileOneIsRunningIsDropped() throws Exception {
        InstaMainActivity a = (InstaMainActivity) device.launch("InstaMainActivity");
        a.processPost(POST + "VIDEO1/");
        // The second call comes before the looper runs the first answer, so it finds a fetch still
        // in progress.
        Thread.sleep(1000); // the answer now waits on the main looper: the first fetch still runs
        a.processPost(POST + "PHOTO1/");
        device.run("wait");

        assertTrue(a.findViewById(R.id.save).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.video).getVisibility()); // the video post, not the photo
    }

    @Test
    public void anEmptyNameTakesTheFirstFreeName() throws Exception {
        // An empty name gives the InstagramVideo folder itself.
        File folder = new File(savedAs(""));
        folder.mkdirs();
        // With image.jpg and image-1.jpg already taken, the hint must skip to image-2.jpg, the
        // first free name.
        assertTrue(new File(folder, "image.jpg").createNewFile());
        assertTrue(new File(folder, "image-1.jpg").createNewFile());
        fetched("PHOTO1");
        device.run("tap:save");
        assertEquals("image-2.jpg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.download_name)).getHint());
        device.run("tap:Save");

        // Saving with the name field left empty writes the file under the hinted name.
        assertTrue(new File(folder, "image-2.jpg").length() > 0);
    }

    /**
     * Launches the activity, types the post link and taps fetch, then returns the activity that
     * device.run gives back with the post loaded.
     */
    private Activity fetched(String code) throws Exception {
        device.launch("InstaMainActivity");
        device.run("type:input=" + POST + code + "/");
        return device.run("tap:fetch");
    }

    /**
     * Puts plain text on the app's clipboard, where the activity reads it when it starts.
     */
    private static void clipboard(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    /**
     * Media URLs as the server serves them; the app's caches look files up by these URLs, so the
     * tests use the same URLs to find the files.
     */
    private static String media(String name) {
        return Launch.server.getBaseUrl() + "/insta/media/" + name;
    }

    /**
     * Path under external storage where the app saves Instagram downloads.
     */
    private static String savedAs(String name) {
        return new File(Environment.getExternalStorageDirectory(), "AllVideoDownloaderHelsy/InstagramVideo/" + name).getPath();
    }

    /** Runs the main looper until the activity starts another (the app's worker threads may take a while). */
    private static Intent nextStarted(Activity a) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds in all, each idling the main looper so that
        // posted results run before checking again.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(a).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        throw new AssertionError("nothing was started");
    }
}
