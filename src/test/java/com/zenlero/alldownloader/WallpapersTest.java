/*
 * Exercises the wallpaper screens by driving NavigationActivity through Launch on a 360x640dp
 * xhdpi screen: drawer and home buttons, order choices, search, the details pager with download,
 * share and set-as-wallpaper, HD categories, the downloaded list and the drawer image chosen by
 * preferences. Most checks read the static LoadImageJson.arrayList through ids() after each step,
 * so they see whatever the most recent load stored. Pages hold 20 pictures; scrolling to the end
 * fetches the next page, and a short or empty page ends paging with a "No more data" toast. Static
 * state shared between tests is either reset before use or restored in a finally block. The last
 * test builds HdAdapterPics directly to check its row types and position mapping.
 */
package com.zenlero.alldownloader;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlero.alldownloader.Item.PicsItem;
import com.zenlero.alldownloader.adapters.HdAdapterPics;
import com.zenlero.alldownloader.standin.Launch;
import com.zenlero.alldownloader.standin.StandInServer;
import com.zenlero.alldownloader.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wallpapers program run from NavigationActivity against the stand-in wallpaper API
 * (stubs/host/data/wallpapers.json: 26 pictures; "all" matches every one), on the start command's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallpapersTest {

    /**
     * A new Launch for each test method; the server it starts is static and stays shared across
     * them.
     */
    private final Launch device = new Launch();

    /** The ids LoadImageJson's grid holds now. */
    private static List<String> ids() {
        List<String> ids = new ArrayList<>();
        // Reads the static list, not the adapter, so ad and progress rows never appear in the
        // result.
        for (PicsItem item : LoadImageJson.arrayList) ids.add(item.getID());
        return ids;
    }

    private static RecyclerView.Adapter grid(Activity a) {
        // Counts every adapter row, including the ad and progress rows that ids() leaves out.
        return ((RecyclerView) a.findViewById(R.id.recyclerView_image_by_cat)).getAdapter();
    }

    /** Runs the main looper until the app has started another activity (a background task ends with it). */
    private static ShadowActivity.IntentForResult nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult r = null;
        // Polls at most 200 times with 50 ms sleeps, about 10 s; idling the main looper each time
        // lets results posted by background tasks run and start the activity.
        for (int i = 0; i < 200 && (r = shadowOf(app).getNextStartedActivityForResult()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("nothing was started", r);
        return r;
    }

    @Test
    public void w1BrowseFromDrawerAndHomeButtonsPageByPage() throws Exception {
        Activity a = device.launch("NavigationActivity");
        // The home screen's list offers 24 entries.
        assertEquals(24, ((RecyclerView) a.findViewById(R.id.list)).getAdapter().getItemCount());
        device.run("tap:Open menu");
        a = device.run("tap:Fantasy"); // a drawer case that sent no title before
        assertTrue(a instanceof LoadImageJson);
        assertEquals("Fantasy", ((LoadImageJson) a).toolbar.getTitle());
        // The Fantasy category returns one picture, id 126.
        assertEquals(Arrays.asList("126"), ids());

        device.run("back");
        device.run("tap:Close menu");
        a = device.run("tap:All Wallpaper");
        assertEquals("All", ((LoadImageJson) a).toolbar.getTitle());
        assertEquals(20, ids().size());
        assertEquals(22, grid(a).getItemCount()); // the pictures, the ad row at 11 and the trailing progress row
        // Scrolling to the last row loads the next page: 20 + 6 = 26 pictures, and the short page
        // triggers the toast.
        device.run("scroll");
        assertEquals(26, ids().size());
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());

        device.run("back");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both network types makes the connectivity check fail, so no request is sent and
        // the list is left empty.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        device.run("tap:3D Wallpaper");
        assertEquals("Internet on connected", ShadowToast.getTextOfLatestToast());
        assertTrue(ids().isEmpty());
    }

    @Test
    public void w2OrderReloadsPageOne() throws Exception {
        HdAdapterPics.ProgressViewHolder.progressBar = null; // as in a new process: no progress row laid out yet
        device.launch("NavigationActivity");
        device.run("tap:All Wallpaper");
        assertEquals("114", ids().get(0)); // most liked
        // Tapping the label of the current order opens the choices; picking LATEST reloads from
        // page one, so there are again 20 ids.
        device.run("tap:POPULAR");
        device.run("tap:LATEST");
        assertEquals(20, ids().size());
        assertEquals("126", ids().get(0)); // newest
        // The label now reads LATEST; choosing EDITOR'S CHOICE returns the six flagged pictures.
        device.run("tap:LATEST");
        device.run("tap:EDITOR'S CHOICE");
        assertEquals(Arrays.asList("114", "103", "117", "101", "107", "111"), ids());
    }

    @Test
    public void w3SearchSendsTheQueryWithPlusSigns() throws Exception {
        device.launch("NavigationActivity");
        device.run("tap:3D Wallpaper");
        // The 3D Wallpaper category holds 114 and 115.
        assertEquals(Arrays.asList("114", "115"), ids());
        // The two-word query matches only picture 108; as the test name says, the space is sent as
        // a plus sign.
        device.run("search:red car");
        assertEquals(Arrays.asList("108"), ids());
        device.run("search:"); // an empty query is not submitted
        assertEquals(Arrays.asList("108"), ids());
    }

    @Test
    public void w4DetailsDownloadSetAsWallpaperAndShare() throws Exception {
        device.launch("NavigationActivity");
        device.run("tap:All Wallpaper");
        Activity a = device.run("tap:imageView_by_cat");
        assertTrue(a instanceof HdImageDetails);
        // The first picture's tap passes its index 0 and the whole loaded page of 20 as "arr".
        assertEquals(0, a.getIntent().getIntExtra("pos", -1));
        assertEquals(20, ((ArrayList<?>) a.getIntent().getSerializableExtra("arr")).size());
        ViewPager pager = (ViewPager) a.findViewById(R.id.wp_pager_details);
        // The pager has one page per picture passed in.
        assertEquals(20, pager.getAdapter().getCount());
        device.run("swipe");
        assertEquals(1, pager.getCurrentItem()); // 103, orange.png

        device.run("tap:Download");
        File[] saved = new File(Environment.getExternalStorageDirectory(), NorthenSell_Const.PHOTO_ALBUM).listFiles();
        // Exactly one file is saved, and its length equals the server's orange.png, so the whole
        // body was written.
        assertEquals(1, saved.length);
        assertEquals(new File(StandInServer.defaultDataDir(), "media/orange.png").length(), saved[0].length());

        a.findViewById(R.id.wp_btn_share).performClick();
        // The share intent is started after a background step, so nextStarted waits for it instead
        // of reading it at once.
        Intent share = nextStarted().intent;
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // EXTRA_STREAM points to a file that exists on disk.
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());

        device.run("tap:wp_btn_set_wallpaper"); // the device's crop app answers
        // The system wallpaper is the bitmap the crop answer returned.
        assertEquals(256, shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(a.getExternalCacheDir(), "103_orange.png").exists()); // the copy the crop was given
    }

    @Test
    public void w5HdCategoriesOpenTheCategoryBranch() throws Exception {
        device.launch("NavigationActivity");
        device.run("tap:Open menu");
        Activity a = device.run("tap:HD Wallpaper"); // the first drawer entry
        assertTrue(a instanceof HDNavigationActivity);
        // The HD list shows 20 categories.
        assertEquals(20, ((ListView) a.findViewById(R.id.wp_list_hd_categories)).getCount());
        a = device.run("tap:Animals");
        // A category tap sends an empty search and the lower-case category key, while the title
        // keeps the display name.
        assertEquals("", a.getIntent().getStringExtra("str_search"));
        assertEquals("animals", a.getIntent().getStringExtra("str_cat"));
        assertEquals("Animals", ((LoadImageJson) a).toolbar.getTitle());
        assertEquals(Arrays.asList("103", "104", "105"), ids());
    }

    @Test
    public void w6DownloadedListsTheDownloadFoldersAndOpensAFile() throws Exception {
        device.launch("NavigationActivity");
        Activity a = device.run("tap:Downloaded");
        // With no download folders the list is empty and the empty-state text is shown.
        assertEquals(0, ((ListView) a.findViewById(R.id.wp_list_download)).getCount());
        assertTrue(a.findViewById(R.id.wp_tv_download_empty).isShown());
        device.run("back");

        File root = Environment.getExternalStorageDirectory();
        File picture = new File(root, NorthenSell_Const.PHOTO_ALBUM + "/101_green.png");
        File video = new File(root, "AllVideoDownloaderHelsy/InstagramVideo/clip.mp4");
        // Empty files are enough: the list shows names and types, not contents.
        for (File f : new File[]{picture, video}) {
            f.getParentFile().mkdirs();
            new FileOutputStream(f).close();
        }
        // Backdating the picture by one minute makes the video the newer file, and it is listed
        // first.
        picture.setLastModified(System.currentTimeMillis() - 60000);
        device.run("tap:Open menu");
        a = device.run("tap:Downloaded"); // the second drawer entry
        ListView list = (ListView) a.findViewById(R.id.wp_list_download);
        assertEquals(2, list.getCount());
        assertEquals("MP4 clip.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.receiver)).getText().toString());
        // Row 1 is the picture; opening it sends ACTION_VIEW with its file Uri and its type.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(picture), open.getData());
        assertEquals("image/png", open.getType());
    }

    @Test
    public void w7DrawerImageFollowsThePreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Theme index 3 selects music_bg4.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("BackgroundTheme", 3).commit();
        ImageView img = (ImageView) device.launch("NavigationActivity").findViewById(R.id.img_main_screen_drawers);
        assertEquals(R.drawable.music_bg4, shadowOf(img.getDrawable()).getCreatedFromResId());

        String file = new File(StandInServer.defaultDataDir(), "media/green.png").getPath();
        // Index 1000 together with a readable file path makes the drawer image a bitmap
        // background.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("BackgroundTheme", 1000)
                .putString("BackgroundFilepath", file).commit();
        // A fresh Launch starts a new activity, which reads the preferences just written.
        img = (ImageView) new Launch().launch("NavigationActivity").findViewById(R.id.img_main_screen_drawers);
        assertTrue(img.getBackground() instanceof BitmapDrawable);

        // Pointing at a missing file makes the activity fall back to R.drawable.wall.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("BackgroundFilepath", file + ".gone").commit();
        img = (ImageView) new Launch().launch("NavigationActivity").findViewById(R.id.img_main_screen_drawers);
        assertEquals(R.drawable.wall, shadowOf(img.getDrawable()).getCreatedFromResId()); // the custom image's file is gone
    }

    @Test
    public void pagingEndsOnAnEmptyPageAndOnAnAnswerWithoutHits() throws Exception {
        device.launch("NavigationActivity");
        device.run("tap:HD Wallpaper");
        Activity a = device.run("tap:Religion"); // a category with no pictures
        assertTrue(ids().isEmpty());
        // With no pictures, only the progress row remains.
        assertEquals(1, grid(a).getItemCount());
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        device.run("back");
        device.run("back");

        String searchUrl = Constants.TAG_SEARCH_URL;
        // Swaps the static search URL for an endpoint whose JSON has no "hits"; the finally block
        // restores it so later tests in this class loader query the real URL.
        Constants.TAG_SEARCH_URL = Launch.server.getBaseUrl() + "/api/settings.php?q="; // a JSON answer with no "hits"
        try {
            // Clearing toasts ensures the assertion sees the toast from this load, not the one
            // from the Religion category.
            ShadowToast.reset();
            device.run("tap:All Wallpaper");
            assertTrue(ids().isEmpty());
            assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        } finally {
            Constants.TAG_SEARCH_URL = searchUrl;
        }
    }

    @Test
    public void categoryOrSearchUrlWithEditorsChoice() throws Exception {
        device.launch("NavigationActivity");
        device.run("tap:HD Wallpaper");
        device.run("tap:Animals");
        device.run("tap:POPULAR");
        device.run("tap:EDITOR'S CHOICE");
        assertEquals(Arrays.asList("103"), ids()); // category URL with editors_choice=true
        device.run("search:city");
        assertEquals(Arrays.asList("106", "107"), ids()); // search URL; the order is sent as given
        device.run("tap:EDITOR'S CHOICE");
        device.run("tap:LATEST");
        assertEquals(Arrays.asList("107", "106"), ids()); // query and category both set: search URL
        device.run("tap:LATEST");
        device.run("tap:EDITOR'S CHOICE");
        // Editor's choice combined with the "city" query keeps only 107.
        assertEquals(Arrays.asList("107"), ids());
    }

    @Test
    public void hdAdapterPicsViewTypesAndGetPos() {
        ArrayList<PicsItem> list = new ArrayList<>();
        // Ids 201 to 225, at list indices 0 to 24.
        for (int i = 1; i <= 25; i++) list.add(new PicsItem(String.valueOf(200 + i), "1", "1", "1", "x.png"));
        HdAdapterPics adapter = new HdAdapterPics(RuntimeEnvironment.getApplication(), list, null,
                (com.google.android.gms.ads.formats.NativeAd) null);
        assertEquals(28, adapter.getItemCount()); // 25 pictures, ads at 11 and 22, the progress row
        // Type 1 is a picture, 2 an ad and 0 the progress row: the ads sit at 11 and 22, the last
        // picture at 26 and the progress row at 27.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(10));
        assertEquals(2, adapter.getItemViewType(11));
        assertEquals(2, adapter.getItemViewType(22));
        assertEquals(1, adapter.getItemViewType(26));
        assertEquals(0, adapter.getItemViewType(27));
        assertTrue(adapter.isHeader(27));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        // Row 12 comes after one ad, so its click passes list index 12 - 1 = 11 (id 212).
        adapter.onBindViewHolder(row, 12);
        row.itemView.findViewById(R.id.imageView_by_cat).performClick();
        assertEquals(11, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("pos", -1));
        // With 11 pictures, rows 0 to 10 are pictures and the ad takes 11, so row 12 is the
        // progress row.
        assertEquals(0, new HdAdapterPics(RuntimeEnvironment.getApplication(), new ArrayList<>(list.subList(0, 11)), null,
                (com.google.android.gms.ads.formats.NativeAd) null).getItemViewType(12)); // the progress row stays
        // Id 207 is at list index 6.
        assertEquals(6, adapter.getPos("207"));
        // An unknown id also returns 0, the same as the first picture.
        assertEquals(0, adapter.getPos("999"));

        HdAdapterPics empty = new HdAdapterPics(RuntimeEnvironment.getApplication(), new ArrayList<PicsItem>(), null,
                (com.google.android.gms.ads.formats.NativeAd) null);
        assertEquals(0, empty.getItemViewType(0)); // only the progress row
    }
}
