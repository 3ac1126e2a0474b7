/*
 * Drives the quotes part of the app end to end under Robolectric. Each test launches QoutesSplash
 * through a Launch instance and then issues user-style commands such as tap, scroll, back, search,
 * swipe and wait, each of which returns the activity then in front. Each test checks one job
 * against the screens' lists, the static lists in Constantss, the adapters and the latest toast.
 * The helpers frame, drawer, page and shownPageText reach into the running activity's fragments
 * and views. nextExternal idles the main looper until the app has started an activity outside
 * itself, then returns that intent.
 */
package com.zenlero.alldownloader;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlero.alldownloader.example.Item.CategoryItem;
import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.standin.Launch;
import com.zenlero.alldownloader.util.JSONParser;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quotes program's jobs Q1-Q8, run from QoutesSplash against the stand-in quotes API as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuotesJobsTest {

    /**
     * JUnit creates a new test-class instance for each test method, so every test starts with its
     * own Launch and carries over nothing through this field.
     */
    private final Launch device = new Launch();

    @Test
    public void q1HomeOpensAppsLatestCategoriesAndACategory() throws Exception {
        // The splash hands over to the main screen, whose frame_layout is expected to hold the
        // home fragment.
        Activity a = device.launch("QoutesSplash");
        appdev_FragmentHome_sms home = (appdev_FragmentHome_sms) frame(a);
        // The slider's current page carries its target in its bundle, and touching the slider must
        // open exactly that URL in another app as an ACTION_VIEW intent.
        String url = home.mDemoSlider.getCurrentSlider().getBundle().getString("url");
        Launch.touch(home.mDemoSlider);
        Intent view = nextExternal();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // After back, home is read again from the frame rather than reused from the earlier
        // reference.
        assertTrue(frame(device.run("tap:More")) instanceof appdev_FragmentLatest_sms);
        home = (appdev_FragmentHome_sms) frame(device.run("back"));
        // Scrolling lays out the lower sections so that the category card's view holder exists,
        // because findViewHolderForAdapterPosition returns null for positions that are not laid
        // out.
        device.run("scroll");
        CategoryItem first = home.arrayList_catItems.get(0);
        home.recyclerView.findViewHolderForAdapterPosition(6).itemView.performClick(); // the first category card
        // wait returns the activity started by the click, and its cat_id and action bar title must
        // match the first cached category.
        a = device.run("wait");
        assertEquals(first.getCID(), ((appdev_QuotesByCategory_sms) a).cat_id);
        assertEquals(first.getCategoryName(), ((AppCompatActivity) a).getSupportActionBar().getTitle());

        device.run("back");
        assertTrue(device.run("tap:More") instanceof appdev_Category_sms); // the categories' "more"
    }

    @Test
    public void q2LatestLoadsMoreUntilTheEnd() throws Exception {
        device.launch("QoutesSplash");
        // The splash has already filled Constantss with ten latest quotes before the main screen
        // opens.
        assertEquals(10, Constantss.arrayList_LastestQoute.size());
        assertTrue(frame(drawer(R.id.nav_latest)) instanceof appdev_FragmentLatest_sms);
        device.run("scroll"); // asks for the latest 30, then 40 while the end still shows
        List<QuotesItem> shown = appdev_FragmentLatest_sms.arrayList;
        // Each load adds a page of ten, so after one scroll the count must be a multiple of ten
        // strictly between 10 and 45, that is 20, 30 or 40.
        assertTrue(shown.size() > 10 && shown.size() < 45);
        assertEquals(0, shown.size() % 10);
        // Scrolls at most five more times and stops as soon as the "No more data" toast has
        // appeared.
        for (int i = 0; i < 5 && !"No more data".equals(ShadowToast.getTextOfLatestToast()); i++) device.run("scroll");
        assertEquals(45, shown.size());
        // Newest first, so with 45 quotes the IDs run 45, 44 and so on down to 1.
        for (int i = 0; i < shown.size(); i++) assertEquals(String.valueOf(45 - i), shown.get(i).getID());
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        // Constantss.arrayList_QuoteByCategory also ends with 45 entries after the latest list's
        // loads.
        assertEquals(45, Constantss.arrayList_QuoteByCategory.size());
    }

    @Test
    public void q3TopLikedLoadsTwentyThenTenPerScroll() throws Exception {
        device.launch("QoutesSplash");
        // The full top-liked array, fetched directly through JSONParser, gives the reference order
        // for the IDs the screen shows.
        JSONArray all = new JSONParser().makeHttpRequest(Constantss.TAG_TOP_LIKED_QUOTES, "POST", null)
                .getJSONArray(Constantss.TAG_ROOT);
        assertTrue(frame(drawer(R.id.nav_top_liked)) instanceof appdev_TopLiked_sms);
        // The first load shows 20, and each scroll then adds ten until the list is exhausted.
        assertEquals(20, appdev_TopLiked_sms.arrayList.size());
        device.run("scroll");
        assertEquals(30, appdev_TopLiked_sms.arrayList.size());
        // Three more scrolls are enough to reach the end, and scrolls past the last page must not
        // add rows.
        device.run("scroll");
        device.run("scroll");
        device.run("scroll");
        // 45 < 40 + 10: the last page takes the last five
        assertEquals(45, appdev_TopLiked_sms.arrayList.size());
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
        // The screen's order must match the API array index for index, so no page is skipped or
        // repeated.
        for (int i = 0; i < 45; i++) {
            assertEquals(all.getJSONObject(i).getString("id"), appdev_TopLiked_sms.arrayList.get(i).getID());
        }
    }

    @Test
    public void q4CategoriesByLanguageSortedAndSearched() throws Exception {
        device.launch("QoutesSplash");
        // The categories screen has one tab per language, and tab 0 is the English list, whose
        // names come in alphabetical order.
        Activity a = drawer(R.id.nav_categories);
        FragmentCategoryByLanguage english = page(a, 0);
        assertEquals(Arrays.asList("Diwali_Sms", "Life", "Love", "Motivation"), names(english.arrayList));

        // The search filters the adapter, so its item count, not arrayList, shows the result.
        // Matching ignores case, since "MOT" finds Motivation.
        device.run("search:zzz");
        assertEquals(0, english.myAdapter.getItemCount());
        device.run("search:MOT");
        assertEquals(1, english.myAdapter.getItemCount());
        a = device.run("tap:Motivation"); // the filtered row 0 is the full list's row 3
        // The started screen receives the category as the cid and cname intent extras.
        assertEquals("3", a.getIntent().getStringExtra("cid"));
        assertEquals("Motivation", a.getIntent().getStringExtra("cname"));

        a = device.run("back");
        // The swipe moves to the second language tab, which page() finds by the fragment's
        // position field.
        device.run("swipe");
        assertEquals(Arrays.asList("Dosti", "Zindagi"), names(page(a, 1).arrayList));
        // The third tab's title is checked without opening that tab.
        assertEquals("Spanish", ((appdev_Category_sms) a).tabLayout.getTabAt(2).getText());
    }

    @Test
    public void q5QuotesByCategoryLoadTwentyThenTheRest() throws Exception {
        device.launch("QoutesSplash");
        drawer(R.id.nav_categories);
        // Tapping the name opens that category's quotes screen from the categories list still in
        // front.
        Activity a = device.run("tap:Motivation");
        assertEquals("Motivation", ((AppCompatActivity) a).getSupportActionBar().getTitle());
        // The first load is 20, and two scrolls bring the remaining six for a total of 26. Every
        // quote carries the category's name.
        assertEquals(20, appdev_QuotesByCategory_sms.arrayList.size());
        device.run("scroll");
        device.run("scroll");
        assertEquals(26, appdev_QuotesByCategory_sms.arrayList.size());
        for (QuotesItem q : appdev_QuotesByCategory_sms.arrayList) assertEquals("Motivation", q.getCName());
        assertEquals("No more data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void q6DetailsPageSaveShareAndWallpaper() throws Exception {
        Activity a = device.launch("QoutesSplash");
        // These are the home's quote cards; tapping imgItem opens the details pager on the first
        // card's quote.
        List<QuotesItem> cards = ((appdev_FragmentHome_sms) frame(a)).arrayList_quoteItems;
        appdev_ImageDetails_sms d = (appdev_ImageDetails_sms) device.run("tap:imgItem");
        assertEquals(cards.get(0).getID(), d.arrayList.get(d.viewPager.getCurrentItem()).getID());
        // After the swipe, pager page 1 is shown, so the text on screen must be that of arrayList
        // item 1.
        device.run("swipe");
        QuotesItem q = d.arrayList.get(1);
        assertEquals(q.getQuote(), shownPageText(d.viewPager));

        device.run("tap:button_save");
        // Saving writes the image to external storage under "Quotes Diaries", named by
        // q.getImage(), and the file must not be empty.
        File saved = new File(Environment.getExternalStorageDirectory(), "Quotes Diaries/" + q.getImage());
        assertTrue(saved.length() > 0);

        d.button_share.performClick();
        // Sharing sends ACTION_SEND, and its EXTRA_STREAM URI must point to a file that exists on
        // disk.
        Intent send = nextExternal();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(stream.getPath()).exists());

        device.run("tap:button_wallpaper"); // the device's crop app answers
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // The wallpaper is read back through Robolectric's ShadowWallpaperManager and must be 256
        // pixels wide.
        ShadowWallpaperManager wm = Shadow.extract(WallpaperManager.getInstance(d));
        assertEquals(256, wm.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }

    @Test
    public void q7MyCollectionListsSavedImages() throws Exception {
        device.launch("QoutesSplash");
        File dir = new File(Environment.getExternalStorageDirectory(), "Quotes Diaries");
        // Empties the collection folder so the empty-view check does not depend on earlier tests.
        // listFiles returns null when the folder does not exist yet.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        Activity a = drawer(R.id.nav_my_collection);
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView_myColl_emptyView).getVisibility());
        device.run("back");

        List<String> images = new ArrayList<>();
        // There are three images and one text file, and only the .png, .jpg and .jpeg files should
        // be listed, which gives an adapter count of 3.
        for (String name : new String[]{"a.png", "b.jpg", "c.jpeg", "notes.txt"}) {
            File f = new File(dir, name);
            // mkdirs does nothing once the folder exists, so calling it on each pass is harmless.
            dir.mkdirs();
            new FileOutputStream(f).close();
            if (!name.endsWith(".txt")) images.add(f.getAbsolutePath());
        }
        // Opening the drawer item again builds the screen anew from the now-filled folder.
        a = drawer(R.id.nav_my_collection);
        assertEquals(View.GONE, a.findViewById(R.id.textView_myColl_emptyView).getVisibility());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView_myCollection);
        assertEquals(3, list.getAdapter().getItemCount());
        // Which image comes first is not fixed, so the opened path is only checked to be one of
        // the three, with an image MIME type.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView_myCollection).performClick();
        Intent open = nextExternal();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(images.contains(open.getData().getPath()));
        assertTrue(open.getType().startsWith("image/"));
    }

    @Test
    public void q8UploadPreviewsThePickedImageAndShowsItsPath() throws Exception {
        device.launch("QoutesSplash");
        Activity a = drawer(R.id.nav_upload);
        device.run("tap:imageupload"); // the device's image picker answers with the media store's first picture

        File picked = new File(Environment.getExternalStorageDirectory(), "Pictures/blue.png");
        // The picked file's absolute path goes into the upload EditText, and the preview must be
        // pixel-equal to that file decoded.
        assertEquals(picked.getAbsolutePath(), ((EditText) a.findViewById(R.id.editText_upload)).getText().toString());
        Drawable preview = ((ImageView) a.findViewById(R.id.imageupload)).getDrawable();
        assertTrue(BitmapFactory.decodeFile(picked.getPath()).sameAs(((BitmapDrawable) preview).getBitmap()));
    }

    /**
     * Returns the fragment now in the activity's frame_layout, and the cast requires an
     * AppCompatActivity.
     */
    static Fragment frame(Activity a) {
        return ((AppCompatActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Picks a drawer item of the main screen, as a user does with the drawer open. */
    private Activity drawer(int item) throws Exception {
        // Fires the drawer menu action directly on the main activity's static navigationView, then
        // waits for the resulting screen.
        appdev_MainActivity_sms.navigationView.getMenu().performIdentifierAction(item, 0);
        return device.run("wait");
    }

    /** The categories tab of that language. */
    private static FragmentCategoryByLanguage page(Activity a, int language) {
        // Searches every fragment the manager holds and matches on the fragment's position field.
        // If no tab matches, it fails the test with an AssertionError.
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCategoryByLanguage && ((FragmentCategoryByLanguage) f).position == language) {
                return (FragmentCategoryByLanguage) f;
            }
        }
        throw new AssertionError("no tab " + language);
    }

    private static List<String> names(List<CategoryItem> items) {
        List<String> names = new ArrayList<>();
        // Collects category names in list order for comparison with expected lists.
        for (CategoryItem c : items) names.add(c.getCategoryName());
        return names;
    }

    /** The quote text of the page the pager shows. */
    private static String shownPageText(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children, and the page shown is the child whose
        // left edge equals the pager's scroll offset. If no child lines up, for example
        // mid-scroll, the method returns null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.textView_details_quote)).getText().toString();
            }
        }
        return null;
    }

    /** The next intent the app sent to another app, once the main thread and its tasks got to it (10 s at most). */
    static Intent nextExternal() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Polls up to 200 times with 50 ms sleeps (200 × 50 ms = 10 s) and idles the main looper
        // each round so that posted tasks get to run.
        for (int i = 0; i < 200 && app.peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        app.getNextStartedActivityForResult(); // Launch reads both queues; keep them together
        Intent sent = app.getNextStartedActivity();
        // An empty queue after the 10 s fails the test with "nothing was sent".
        assertNotNull("nothing was sent", sent);
        return sent;
    }
}
