/*
 * Runs the main screen of a wallpaper browser. It loads two banner ads when the ad flag is on,
 * starts push-notification setup, injects a sliding drawer menu and wires four shortcut buttons.
 * The drawer rows come from two parallel resource arrays, titles and icons, indexed by the POS
 * constants, so each constant must match its row's place in both arrays. A drawer row or shortcut
 * either opens another screen or starts LoadImageJson with a search term, an empty category and
 * that row's title as extras. The category and search fields only carry the latest choice into
 * those extras.
 */
package com.zenlero.alldownloader;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlero.alldownloader.util.Methods;
import com.zenlero.alldownloader.zoom_menu.DrawerAdapter;
import com.zenlero.alldownloader.zoom_menu.DrawerItem;
import com.zenlero.alldownloader.zoom_menu.SimpleItem;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.Arrays;

/**
 * DrawerAdapter calls onItemSelected with the tapped row's position.
 */
public class NavigationActivity extends Activity implements DrawerAdapter.OnItemSelectedListener {

    /**
     * Drawer row positions. Each value is the index into screenTitles and screenIcons and also a
     * case label in onItemSelected. Adding a row therefore means adding entries at the same index
     * in both resource arrays, plus a createItemFor call at the same place in the adapter list.
     */
    private static final int PoS_HdWallPaper = 0;
    private static final int Pos_Dowenload = 1;
    private static final int POS_All = 2;
    private static final int POS_3D = 3;
    private static final int POS_3DFashion = 4;
    private static final int POS_Animals = 5;
    private static final int POS_Anime = 6;
    private static final int POS_Cars = 7;
    private static final int POS_City = 8;
    private static final int POS_Fantasy = 9;
    private static final int POS_Flowers = 10;
    private static final int POS_Food = 11;
    private static final int POS_Girls = 12;
    private static final int POS_HiTech = 13;
    private static final int POS_Holiday = 14;
    private static final int POS_Macro = 15;
    private static final int POS_Men = 16;
    private static final int POS_Music = 17;
    private static final int POS_Nature = 18;
    private static final int POS_Backgrounds = 19;
    private static final int POS_Space = 20;
    private static final int POS_Sport = 21;
    private static final int POS_Textures = 22;
    private static final int POS_VectorArt = 23;
    /**
     * Shortcut buttons on the main layout that repeat four of the drawer actions.
     */
    LinearLayout Btn_AllWallpaper;
    LinearLayout Btn_3DWallpaper;
    LinearLayout Btn_Dowenloaded;
    LinearLayout Btn_HDWallpaper;
    LinearLayout adLayout;

    /**
     * Filled by loadZoomDrawer from resources. createItemFor and the click handlers index into
     * these arrays, so the arrays must be loaded before any of that code runs.
     */
    private String[] screenTitles;
    private Drawable[] screenIcons;

    private SlidingRootNav slidingRootNav;
    private com.google.android.gms.ads.AdView mAdView;
    private com.google.android.gms.ads.AdView mAdViews;
    private AdView adView;

    /**
     * Passed to the drawer builder as the menu toggle, so onCreate must find it before
     * loadZoomDrawer runs.
     */
    Toolbar toolbar;
    Methods methods;
    /**
     * Saved state kept for the drawer builder, so the drawer can restore whether it was open when
     * the activity is recreated.
     */
    Bundle reference_instance;
    /**
     * Latest category and search term, written just before each launch of LoadImageJson and then
     * copied into its extras.
     */
    private String category;
    private String search;
    private InterstitialAd mInterstitialAd;


    /**
     * Builds an ad request that registers a test device ID and loads it into mInterstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Injects the sliding drawer around the content view. The menu starts closed, the content
     * can't be clicked while the menu is open, and the saved state lets the builder restore the
     * menu's open state. The drawer rows are then built and attached to the RecyclerView inside
     * the menu layout.
     */
    private void loadZoomDrawer(Bundle saveInstanceState) {

        slidingRootNav = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(toolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(saveInstanceState)
                .withMenuLayout(R.layout.myphotozoom_menu_left_drawer)
                .inject();

        ImageView img_menu = findViewById(R.id.img_main_screen_drawers);

        // The drawer's header image view is handed to FlorenceUtilTheme together with the
        // application context.
        FlorenceUtilTheme.setMainScreenDrawer(getApplicationContext(), img_menu);
        // Both arrays must be filled before the createItemFor calls below, which index into them.
        screenIcons = loadScreenIcons();
        screenTitles = loadScreenTitles();

        // A row's place in this list is the position that DrawerAdapter reports to onItemSelected,
        // so the calls follow the POS constants from 0 to 23 in order.
        DrawerAdapter adapter = new DrawerAdapter(Arrays.asList(
                createItemFor(PoS_HdWallPaper),
                createItemFor(Pos_Dowenload),
                createItemFor(POS_All),
                createItemFor(POS_3D),
                createItemFor(POS_3DFashion),
                createItemFor(POS_Animals),
                createItemFor(POS_Anime),
                createItemFor(POS_Cars),
                createItemFor(POS_City),
                createItemFor(POS_Fantasy),
                createItemFor(POS_Flowers),
                createItemFor(POS_Food),
                createItemFor(POS_Girls),
                createItemFor(POS_HiTech),
                createItemFor(POS_Holiday),
                createItemFor(POS_Macro),
                createItemFor(POS_Men),
                createItemFor(POS_Music),
                createItemFor(POS_Nature),
                createItemFor(POS_Backgrounds),
                createItemFor(POS_Space),
                createItemFor(POS_Sport),
                createItemFor(POS_Textures),
                createItemFor(POS_VectorArt)));

        adapter.setListener(this);

        RecyclerView list = findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        // A vertical linear layout lists the drawer rows one under another.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        // Both banners share one request object, and neither loads anything while
        // NorthenSell_Const.isActive_adMob is false.
        if (NorthenSell_Const.isActive_adMob) {
            mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            mAdViews = (com.google.android.gms.ads.AdView) findViewById(R.id.adViews);
            mAdViews.loadAd(adRequest);
        }

        // Found before loadZoomDrawer runs, because the drawer builder attaches its menu toggle to
        // this toolbar.
        toolbar = findViewById(R.id.toolbar_quotes_by_cat);
        OneSignal.startInit(this).init();

        reference_instance = savedInstanceState;
        adLayout = findViewById(R.id.ll_adLayout_quotes);
        methods = new Methods(this);
        // Methods gets this activity and applies its status bar colour to this window.
        methods.setStatusColor(getWindow());
        loadZoomDrawer(reference_instance);


        Btn_AllWallpaper = findViewById(R.id.btn_allwallpaper);
        Btn_3DWallpaper = findViewById(R.id.btn_3dwallpaper);
        Btn_Dowenloaded = findViewById(R.id.btn_dowenload);
        Btn_HDWallpaper = findViewById(R.id.btn_hdwallpaper);
        // Sends the same extras as the POS_All drawer row: an empty category, the search term All
        // and the title at index 2.
        Btn_AllWallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                category = "";
                search = "All";
                Intent i = new Intent(NavigationActivity.this, LoadImageJson.class);
                i.putExtra("str_search", search);
                i.putExtra("str_cat", category);
                i.putExtra("str_title", screenTitles[POS_All]);
                startActivity(i);

            }
        });
        // Opens the same screen as drawer row 0, with no extras.
        Btn_HDWallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(NavigationActivity.this, HDNavigationActivity.class);
                startActivity(i);
            }
        });
        // Mirrors the POS_3D drawer row: search term 3d+wallpaper and the title at index 3.
        Btn_3DWallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                category = "";
                search = "3d+wallpaper";
                Intent intent = new Intent(NavigationActivity.this, LoadImageJson.class);
                intent.putExtra("str_search", search);
                intent.putExtra("str_cat", category);
                intent.putExtra("str_title", screenTitles[POS_3D]);
                startActivity(intent);
            }
        });
        // Opens the same screen as drawer row 1, with no extras.
        Btn_Dowenloaded.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationActivity.this, Download.class);
                startActivity(intent);
            }
        });

    }

    /**
     * The toolbar's home item goes back. Every item, including home, is then still passed on to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Pairs the icon and title stored at the same index and tints both: the secondary text colour
     * normally and the icon-tint colour when the row is selected. For position 3 it uses
     * screenIcons[3] and screenTitles[3], so each array needs an entry at every index the adapter
     * list asks for.
     */
    private DrawerItem createItemFor(int position) {
        return new SimpleItem(screenIcons[position], screenTitles[position])
                .withIconTint(color(R.color.DrawertextColorSecondary))
                .withTextTint(color(R.color.DrawertextColorSecondary))
                .withSelectedIconTint(color(R.color.DrawerIconTint))
                .withSelectedTextTint(color(R.color.DrawerIconTint));
    }


    /**
     * Titles come from a string array whose order must match the icon array and the POS constants.
     */
    private String[] loadScreenTitles() {


        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    /**
     * Reads the resource id at each index of the typed array and resolves it to a drawable. An
     * entry with no resource id returns the default 0 and leaves a null slot, so the indices still
     * line up with the titles. The TypedArray is recycled after the loop because it holds pooled
     * data.
     */
    private Drawable[] loadScreenIcons() {


        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Log.e("taaaa=>", String.valueOf(ta));
        Drawable[] icons = new Drawable[ta.length()];

        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        ta.recycle();
        return icons;
    }

    int admob;

    /**
     * Maps a drawer row position to an action. Positions 0 and 1 open other screens. Each other
     * listed position sets an empty category and a search term, then starts LoadImageJson with
     * str_search, str_cat and str_title. A position with no case does nothing.
     */
    @Override
    public void onItemSelected(int position) {


        switch (position) {

            // Opens the HD screen with no extras.
            case PoS_HdWallPaper:
                Intent intent = new Intent(NavigationActivity.this, HDNavigationActivity.class);

                startActivity(intent);
                break;

            // Opens the downloads screen with no extras.
            case Pos_Dowenload:

                Intent a1 = new Intent(NavigationActivity.this, Download.class);

                startActivity(a1);

                break;
            case POS_All:

                category = "";
                search = "All";
                Intent i9 = new Intent(NavigationActivity.this, LoadImageJson.class);
                i9.putExtra("str_search", search);
                i9.putExtra("str_cat", category);
                // The title extra is the one at the selected position, so for POS_All it is
                // screenTitles[2].
                i9.putExtra("str_title", screenTitles[position]);
                startActivity(i9);

                break;
            case POS_3D:
                category = "";
                search = "3d+wallpaper";
                Intent intent1 = new Intent(NavigationActivity.this, LoadImageJson.class);
                intent1.putExtra("str_search", search);
                intent1.putExtra("str_cat", category);
                intent1.putExtra("str_title", screenTitles[position]);
                startActivity(intent1);
                break;


            case POS_3DFashion:
                category = "";
                // Search terms with more than one word use + between the words, as in 3d+fashion,
                // Space+galaxy and vector+art.
                search = "3d+fashion";
                Intent in = new Intent(NavigationActivity.this, LoadImageJson.class);
                in.putExtra("str_search", search);
                in.putExtra("str_cat", category);
                in.putExtra("str_title", screenTitles[position]);
                startActivity(in);
                break;

            case POS_Animals:
                category = "";
                search = "Animals";
                Intent in4 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in4.putExtra("str_search", search);
                in4.putExtra("str_cat", category);
                in4.putExtra("str_title", screenTitles[position]);
                startActivity(in4);
                break;

            case POS_Anime:
                category = "";
                search = "Anime";
                Intent in7 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in7.putExtra("str_search", search);
                in7.putExtra("str_cat", category);
                in7.putExtra("str_title", screenTitles[position]);
                startActivity(in7);
                break;
            case POS_Cars:

                // The only case that also writes the admob field.
                admob = 3;
                category = "";
                search = "cars";
                Intent i12 = new Intent(NavigationActivity.this, LoadImageJson.class);
                i12.putExtra("str_search", search);
                i12.putExtra("str_cat", category);
                i12.putExtra("str_title", screenTitles[position]);
                startActivity(i12);

                break;


            case POS_City:


                category = "";
                search = "city";
                Intent in16 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in16.putExtra("str_search", search);
                in16.putExtra("str_cat", category);
                in16.putExtra("str_title", screenTitles[position]);
                startActivity(in16);
                break;


            case POS_Fantasy:
                category = "";
                search = "Fantasy";
                Intent i11 = new Intent(NavigationActivity.this, LoadImageJson.class);
                i11.putExtra("str_search", search);
                i11.putExtra("str_cat", category);
                i11.putExtra("str_title", screenTitles[position]);
                startActivity(i11);
                break;
            case POS_Flowers:

                category = "";
                search = "Flowers";
                Intent i2 = new Intent(NavigationActivity.this, LoadImageJson.class);
                i2.putExtra("str_search", search);
                i2.putExtra("str_cat", category);
                i2.putExtra("str_title", screenTitles[position]);
                startActivity(i2);
                break;
            case POS_Food:

                category = "";
                search = "Food";
                Intent in1 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in1.putExtra("str_search", search);
                in1.putExtra("str_cat", category);
                in1.putExtra("str_title", screenTitles[position]);
                startActivity(in1);
                break;
            case POS_Girls:

                category = "";
                search = "Girls";
                Intent in2 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in2.putExtra("str_search", search);
                in2.putExtra("str_cat", category);
                in2.putExtra("str_title", screenTitles[position]);
                startActivity(in2);
                break;
            case POS_HiTech:

                category = "";
                // The search term here is technology, so it doesn't have to match the row's title.
                search = "technology";
                Intent in3 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in3.putExtra("str_search", search);
                in3.putExtra("str_cat", category);
                in3.putExtra("str_title", screenTitles[position]);
                startActivity(in3);
                break;
            case POS_Holiday:

                category = "";
                search = "Holiday";
                Intent in5 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in5.putExtra("str_search", search);
                in5.putExtra("str_cat", category);
                in5.putExtra("str_title", screenTitles[position]);
                startActivity(in5);
                break;
            case POS_Macro:

                category = "";
                search = "Macro";
                Intent in6 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in6.putExtra("str_search", search);
                in6.putExtra("str_cat", category);
                in6.putExtra("str_title", screenTitles[position]);
                startActivity(in6);

                break;
            case POS_Men:

                category = "";
                search = "Men";
                Intent in17 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in17.putExtra("str_search", search);
                in17.putExtra("str_cat", category);
                in17.putExtra("str_title", screenTitles[position]);
                startActivity(in17);
                break;
            case POS_Music:

                category = "";
                search = "Music";
                Intent in8 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in8.putExtra("str_search", search);
                in8.putExtra("str_cat", category);
                in8.putExtra("str_title", screenTitles[position]);
                startActivity(in8);
                break;
            case POS_Nature:
                category = "";
                search = "Nature";
                Intent in9 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in9.putExtra("str_search", search);
                in9.putExtra("str_cat", category);
                in9.putExtra("str_title", screenTitles[position]);
                startActivity(in9);


                break;

            case POS_Backgrounds:

                category = "";
                // Lowercase term, unlike most of the others, such as Nature or Textures.
                search = "backgrounds";
                Intent in10 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in10.putExtra("str_search", search);
                in10.putExtra("str_cat", category);
                in10.putExtra("str_title", screenTitles[position]);
                startActivity(in10);

                break;
            case POS_Space:

                category = "";
                // Two-word term for the Space row, joined with +.
                search = "Space+galaxy";
                Intent in11 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in11.putExtra("str_search", search);
                in11.putExtra("str_cat", category);
                in11.putExtra("str_title", screenTitles[position]);
                startActivity(in11);

                break;
            case POS_Sport:

                category = "";
                search = "Sports";
                Intent in12 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in12.putExtra("str_search", search);
                in12.putExtra("str_cat", category);
                in12.putExtra("str_title", screenTitles[position]);
                startActivity(in12);
                break;

            case POS_Textures:

                category = "";
                search = "Textures";
                Intent in13 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in13.putExtra("str_search", search);
                in13.putExtra("str_cat", category);
                in13.putExtra("str_title", screenTitles[position]);
                startActivity(in13);
                break;
            case POS_VectorArt:

                category = "";
                search = "vector+art";
                Intent in14 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in14.putExtra("str_search", search);
                in14.putExtra("str_cat", category);
                in14.putExtra("str_title", screenTitles[position]);
                startActivity(in14);
                break;

            // Matched by the bare number 24, one past POS_VectorArt. It searches
            // abstract+background and uses the title at index 24.
            case 24:

                category = "";
                search = "abstract+background";
                Intent in15 = new Intent(NavigationActivity.this, LoadImageJson.class);
                in15.putExtra("str_search", search);
                in15.putExtra("str_cat", category);
                in15.putExtra("str_title", screenTitles[position]);
                startActivity(in15);


                break;


        }


    }


    /**
     * Resolves a colour resource id to its packed ARGB value through ContextCompat.
     */
    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(this, res);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}
