package com.zenlero.alldownloader;

import android.widget.TextView;

import com.zenlero.alldownloader.example.Item.AppItem;
import com.zenlero.alldownloader.example.Item.CategoryItem;
import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.standin.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the quotes program (MyAdapter's filter with getID is run in QuotesJobsTest's categories job): the
 * isOver margins, the home's cap of 4 cards and its "1 Category", getCatNameByID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuotesRulesTest {

    /**
     * A new Launch for every test, as JUnit builds a new instance for each one.
     */
    private final Launch device = new Launch();

    /** Top liked and a category stop when fewer than 10 lie beyond the quotes held; the last ones still come. */
    @Test
    public void isOverMargins() throws Exception {
        device.launch("QoutesSplash"); // the stand-in answers 45 top liked quotes and 26 of category 3
        appdev_TopLiked_sms top = new appdev_TopLiked_sms();
        // Only the size counts here: 35 nulls stand for 35 quotes already held.
        appdev_TopLiked_sms.arrayList = held(35);
        appdev_TopLiked_sms.LoadTopLiked topLoad = top.new LoadTopLiked();
        // Called on the test thread, so no executor is involved.
        topLoad.doInBackground();
        // 45 − 35 = 10 left: a full page, so the end is not reached.
        assertFalse(top.isOver);
        assertEquals(10, topLoad.loaded.size());
        appdev_TopLiked_sms.arrayList = held(36);
        topLoad = top.new LoadTopLiked();
        topLoad.doInBackground();
        assertTrue(top.isOver);
        // 45 − 36 = 9 left: fewer than 10, so isOver is set, yet all 9 are loaded.
        assertEquals(9, topLoad.loaded.size());

        appdev_QuotesByCategory_sms category = new appdev_QuotesByCategory_sms();
        category.cat_id = "3";
        appdev_QuotesByCategory_sms.arrayList = held(16);
        appdev_QuotesByCategory_sms.LoadQuotes load = category.new LoadQuotes();
        load.doInBackground();
        // 26 − 16 = 10 left: not over.
        assertFalse(category.isOver);
        assertEquals(10, load.loaded.size());
        appdev_QuotesByCategory_sms.arrayList = held(17);
        load = category.new LoadQuotes();
        load.doInBackground();
        assertTrue(category.isOver);
        assertEquals(9, load.loaded.size()); // the 9 left still come
    }

    @Test
    public void homeShowsAtMostFourCardsAndCountsOneCategory() throws Exception {
        startLists(2, 1);
        appdev_FragmentHome_sms home = home();
        // With fewer than 4 items, all are shown: 2 quotes and 1 category.
        assertEquals(1 + 2 + 1 + 1, home.sectionAdapter.getItemCount());
        // Position 3 = 1 + 2 is the category row. A count of 1 takes the singular "Category".
        assertEquals("1 Category", text(home, 3, R.id.total_song_latest));
        // the "Diwali_Sms" card fills the featured category
        assertEquals("Diwali_Sms", ((TextView) home.getView().findViewById(R.id.main_tvSubItem)).getText().toString());

        startLists(6, 9);
        home = home();
        // 6 quotes and 9 categories are both capped at 4 cards.
        assertEquals(1 + 4 + 1 + 4, home.sectionAdapter.getItemCount());
        // Position 5 = 1 + 4. The count gives all 9 categories, not the 4 shown.
        assertEquals("9 Categories", text(home, 5, R.id.total_song_latest));
    }

    @Test
    public void getCatNameByIDGivesTheCachedNameOrEmpty() {
        // The Constantss lists are static and outlive each test, so they are cleared first.
        Constantss.arrayList_categoryItem.clear();
        Constantss.arrayList_categoryItem.add(new CategoryItem("5", "Dosti", "teal.png"));
        Constantss.arrayList_categoryItem.add(new CategoryItem("6", "Zindagi", "blue.png"));
        appdev_QuotesByCategory_sms screen = new appdev_QuotesByCategory_sms();
        assertEquals("Zindagi", screen.getCatNameByID("6"));
        // An unknown id gives "", not null.
        assertEquals("", screen.getCatNameByID("99"));
    }

    private static ArrayList<QuotesItem> held(int n) {
        // nCopies gives an immutable list; the copy can grow when a load adds to it.
        return new ArrayList<>(Collections.<QuotesItem>nCopies(n, null));
    }

    /** The lists the splash leaves: quotes latest quotes, categories categories, the first named Diwali_Sms. */
    private static void startLists(int quotes, int categories) {
        Constantss.arrayList_LastestQoute.clear();
        for (int i = 1; i <= quotes; i++) {
            // Ids run "1" to quotes.
            Constantss.arrayList_LastestQoute.add(new QuotesItem("" + i, "1", "1", "Life", "Quote " + i, "green.png", "0", "0"));
        }
        Constantss.arrayList_categoryItem.clear();
        for (int i = 1; i <= categories; i++) {
            Constantss.arrayList_categoryItem.add(new CategoryItem("" + i, i == 1 ? "Diwali_Sms" : "Category " + i, "blue.png"));
        }
        Constantss.arrayList_appItem.clear();
        // One app item, so the home's app row has data to show.
        Constantss.arrayList_appItem.add(new AppItem("App", "teal.png", "https://example.com/app"));
    }

    /** Opens the main screen on those lists and scrolls its home to the end. */
    private appdev_FragmentHome_sms home() throws Exception {
        appdev_FragmentHome_sms home = (appdev_FragmentHome_sms) QuotesJobsTest.frame(device.launch("appdev_MainActivity_sms"));
        // Scrolling to the end binds every row, so text() finds a holder at any position.
        device.run("scroll");
        return home;
    }

    private static String text(appdev_FragmentHome_sms home, int position, int id) {
        TextView v = (TextView) home.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        return v.getText().toString();
    }
}
