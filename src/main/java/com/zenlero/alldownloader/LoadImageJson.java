/*
 * Shows a two-column grid of image hits fetched page by page from a JSON service, either for a
 * category or for a search query, in popular, latest or editor's choice order. The spinner, the
 * search box and the endless scroll listener each set the shared fields page, isSearch, search,
 * order and isOver, then start a LoadPics task. LoadPics builds the request URL from those fields
 * in the background and parses the "hits" array into PicsItem objects. On the UI thread it appends
 * them to the list it captured and refreshes the adapter. Constants.arrayList_pics mirrors that
 * list after each load, and separate helpers request AdMob native ads whose results are handed to
 * adapters built later.
 */
package com.zenlero.alldownloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenlero.alldownloader.Item.PicsItem;
import com.zenlero.alldownloader.adapters.HdAdapterPics;
import com.zenlero.alldownloader.util.Constants;
import com.zenlero.alldownloader.util.EndlessRecyclerViewScrollListener;
import com.zenlero.alldownloader.util.JSONParser;
import com.zenlero.alldownloader.util.Methods;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadImageJson extends AppCompatActivity {

    /**
     * Display labels for the order spinner; their indexes map to the order values set in
     * onItemSelected.
     */
    private static final String[] ORDER_LABELS = {  "POPULAR", "LATEST", "EDITOR'S CHOICE" };
    private String search, category, title, order;
    private SearchView searchView;
    Methods methods;
    RecyclerView recyclerView;
    HdAdapterPics adapterImageByCat;
    /**
     * Static, so one list is shared by every instance of this activity; each reset replaces it
     * rather than clearing it.
     */
    public static ArrayList<PicsItem> arrayList;
    PicsItem picsItem;
    ProgressBar progressBar;
    Toolbar toolbar;


    // "hits" array of the current response
    JSONArray products = null;

    JSONParser jParser = new JSONParser();

    /**
     * Set once a page comes back empty or fails to parse; while true, scrolling stops requesting
     * pages.
     */
    Boolean isOver = false;
    private boolean isSearch;

    /**
     * 1-based page number sent to the service; resets return it to 1 and each scroll-triggered
     * load raises it by one.
     */
    int page = 1;
    GridLayoutManager lLayout;
    private AdView adView;
    private com.facebook.ads.NativeAd nativeAd;

    LinearLayout adLayout;

    /**
     * Upper bound on the load attempts made by loadNativeAd_5.
     */
    public static final int NUMBER_OF_ADS = 5;

    private List<NativeAd> mNativeAds = new ArrayList<NativeAd>();

    private void loadNativeAd_5() {
        loadNativeAd_5(0);

    }

    /**
     * Holds the last single native ad received, of either format. Each adapter receives whatever
     * value this field holds when the adapter is built.
     */
    private com.google.android.gms.ads.formats.NativeAd mNativeAds_single;

    private void loadNativeAd_single() {
        AdLoader.Builder builder = new AdLoader.Builder(this, NorthenSell_Const.ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAds_single = ad;
                Toast.makeText(getApplicationContext(), "native admob loaded", Toast.LENGTH_LONG).show();

            }
        });
        // Whichever format arrives last overwrites the app-install ad stored above. A failure is
        // only logged and no retry is made.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAds_single = ad;
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load"
                        + " another.");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads ads one after another instead of in parallel: every success or failure requests the
     * next one with adLoadCount + 1, and the chain stops after five attempts. For example, two
     * failures leave three ads in mNativeAds.
     */
    private void loadNativeAd_5(final int adLoadCount) {
        if (adLoadCount >= NUMBER_OF_ADS) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(this, NorthenSell_Const.ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAds.add(ad);
                // Load the next native ad.
                loadNativeAd_5(adLoadCount + 1);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAds.add(ad);
                // Load the next native ad.
                loadNativeAd_5(adLoadCount + 1);
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load"
                        + " another.");
                // Load the next native ad.
                loadNativeAd_5(adLoadCount + 1);
            }
        }).build().loadAd(new AdRequest.Builder().build());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_image);

        toolbar = findViewById(R.id.toolbar_quotes_by_cat);

        // The toolbar is the action bar: it holds the up arrow enabled below and the search menu.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        page = 1;
        isSearch = false;
        order = "popular";


        // Initializes the Mobile Ads SDK before any of the AdLoader helpers below request an ad.
        MobileAds.initialize(this, NorthenSell_Const.ADMOB_APP_ID);


        MaterialSpinner orderSpinner = findViewById(R.id.spinner);
        orderSpinner.setItems(ORDER_LABELS);
        orderSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                // Spinner positions follow ORDER_LABELS: 0 is "popular", 1 is "latest" and 2
                // is "editors+choice". Every choice resets paging and starts from page 1 with an
                // empty list.
                if (position == 0) {

                    page = 1;
                    isOver = false;
                    isSearch = false;
                    order = "popular";
                    // The list must be replaced before LoadPics is constructed, because the task
                    // captures the arrayList reference in its field initializer. The new adapter
                    // is not attached here; onPostExecute attaches it because the fresh list is
                    // short.
                    arrayList = new ArrayList<>();
                    adapterImageByCat = new HdAdapterPics(getApplicationContext(), arrayList, nativeAd,mNativeAds_single);
                    if (methods.isConnectingToInternet()) {
                        LoadPics asyncTask = new LoadPics();
                        asyncTask.execute();
                    } else {
                        Toast.makeText(LoadImageJson.this, "Internet on connected", Toast.LENGTH_SHORT).show();
                    }


                } else if (position == 1) {
                    page = 1;
                    isOver = false;
                    isSearch = false;
                    order = "latest";
                    arrayList = new ArrayList<>();
                    adapterImageByCat = new HdAdapterPics(getApplicationContext(), arrayList, nativeAd,mNativeAds_single);
                    if (methods.isConnectingToInternet()) {
                        LoadPics asyncTask = new LoadPics();
                        asyncTask.execute();
                    } else {
                        Toast.makeText(LoadImageJson.this, "Internet on connected", Toast.LENGTH_SHORT).show();
                    }


                } else if (position == 2) {
                    page = 1;
                    isOver = false;
                    isSearch = false;
                    order = "editors+choice";
                    arrayList = new ArrayList<>();
                    adapterImageByCat = new HdAdapterPics(getApplicationContext(), arrayList, nativeAd,mNativeAds_single);
                    if (methods.isConnectingToInternet()) {
                        LoadPics asyncTask = new LoadPics();
                        asyncTask.execute();
                    } else {
                        Toast.makeText(LoadImageJson.this, "Internet on connected", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });


        // Intent extras supply the category, the initial search text and the toolbar title. An
        // empty str_search makes doInBackground use the category URL.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            search = extras.getString("str_search");
            category = extras.getString("str_cat");
            title = extras.getString("str_title");

            toolbar.setTitle(title);
            setTitle(title);
            Log.e("SEARCH ==>", search.toString());
            Log.e("CATEGORY ==>", category.toString());
            Log.e("TITLE ==>", title.toString());
        }


        adLayout = findViewById(R.id.ll_adLayout_quotes);

        // Created after the spinner listener is registered; the listener only reaches it on a
        // later user selection.
        methods = new Methods(this);

        methods.setStatusColor(getWindow());

        progressBar = findViewById(R.id.progressBar_quotes_by_cat);


        // Two columns. The lookup below lets some positions span both.
        lLayout = new GridLayoutManager(LoadImageJson.this, 2);

        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every 11th position takes the full row
                if (position % 11 == 0) {
                    // For example, positions 0, 11 and 22 give 0 under % 11 and fill both columns.
                    // Position 23 falls through to the header check, and an ordinary item there
                    // takes one column.
                    return 2;
                } else {
                    return adapterImageByCat.isHeader(position) ? lLayout.getSpanCount() : 1;
                }


            }
        });

        arrayList = new ArrayList<>();
        adapterImageByCat = new HdAdapterPics(this, arrayList, nativeAd,mNativeAds_single);
        // The task's onPostExecute runs on the main thread only after onCreate returns, so
        // recyclerView, assigned below, is set by the time it is used.
        if (methods.isConnectingToInternet()) {
            LoadPics asyncTask = new LoadPics();
            asyncTask.execute();
        } else {
            Toast.makeText(LoadImageJson.this, "Internet on connected", Toast.LENGTH_SHORT).show();
        }

        recyclerView = findViewById(R.id.recyclerView_image_by_cat);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Uses the activity's own page counter, which the listener's page parameter
                // shadows, and raises it even when isOver is already set.
                LoadImageJson.this.page = LoadImageJson.this.page + 1;

                if (!isOver) {
                    // The task is constructed inside run, 2000 ms later, so it captures whichever
                    // arrayList is current at that moment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadPics asyncTask = new LoadPics();
                            asyncTask.execute();
                        }
                    }, 2000);
                } else {
                    // Once isOver is set by an empty or unparsable page, further scrolling no
                    // longer fetches and only shows this notice.
                    adapterImageByCat.hideHeader();
                    Toast.makeText(LoadImageJson.this, "No more data", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem myActionMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                Log.e("search result :::", query);

                // A submitted query switches to search mode and restarts from page 1 with a new
                // list and adapter, keeping the current order.
                page = 1;
                isOver = false;
                isSearch = true;
                search = query;

                arrayList = new ArrayList<PicsItem>();
                adapterImageByCat = new HdAdapterPics(getApplicationContext(), arrayList, nativeAd, mNativeAds_single);

                // Spaces become plus signs for the query string, so "red car" is sent as
                // "red+car".
                search = query.replace(" ", "+");

                if (methods.isConnectingToInternet()) {
                    LoadPics asyncTask = new LoadPics();
                    asyncTask.execute();
                } else {
                    Toast.makeText(LoadImageJson.this, "Internet on connected", Toast.LENGTH_SHORT).show();
                }

                // Closes the search field and collapses the action item after the fetch has
                // started.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                }
                myActionMenuItem.collapseActionView();
                // Returning false leaves the SearchView to perform its default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow acts like the back key. The item still falls through to the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the same state as a spinner choice but keeps the current order.
     */
    void loadWallpaper() {
        page = 1;
        isOver = false;
        isSearch = false;

        arrayList = new ArrayList<>();
        adapterImageByCat = new HdAdapterPics(this, arrayList, nativeAd, mNativeAds_single);
        if (methods.isConnectingToInternet()) {
            LoadPics asyncTask = new LoadPics();
            asyncTask.execute();
        } else {
            Toast.makeText(LoadImageJson.this, "Internet on connected", Toast.LENGTH_SHORT).show();
        }
    }


    public class LoadPics extends AsyncTask<String, String, String> {
        // The page is parsed into loaded and added on the UI thread to the list it was asked for.
        private final ArrayList<PicsItem> list = arrayList, loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // The shared list is emptied before the fetch; doInBackground then fills it with this
            // page only, and onPostExecute replaces it with the whole list.
            Constants.arrayList_pics.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            String url = "";
            // building Parameters
            ArrayList<NameValuePair> params = new ArrayList<>();

            products = null;
            // A fresh parser per task, so successive loads do not share one parser instance.
            jParser = new JSONParser();

            if(isSearch){
                // In search mode the order is always sent as an order parameter, even for
                // editors+choice. For example, search "red+car", page 2 and order "latest" give
                // TAG_SEARCH_URL + "red+car&page=2&order=latest".
                url = Constants.TAG_SEARCH_URL + search + "&page=" + page + "&order=" + order;
            }else{
                // Outside search mode, the intent extras pick the URL. An empty str_search selects
                // the category URL, and otherwise the search URL. Both are non-empty when a spinner
                // choice follows a search in a category screen: the query is then ordered.
                if(search.equalsIgnoreCase("")){
                    // The lowercase "editors+choice" set by the spinner matches here, so editor's
                    // choice is requested as a flag instead of an order value.
                    if(order.equalsIgnoreCase("Editors+Choice")){
                        url = Constants.TAG_CATEGORY_URL + category + "&page=" + page + "&editors_choice=true";
                    }else {
                        url = Constants.TAG_CATEGORY_URL + category + "&page=" + page + "&order=" + order;
                    }
                }
                else {
                    if(order.equalsIgnoreCase("Editors+Choice")){
                        url = Constants.TAG_SEARCH_URL + search + "&page=" + page + "&editors_choice=true";
                    }else{
                        url = Constants.TAG_SEARCH_URL + search + "&page=" + page + "&order=" + order;
                    }

                }
            }

            Log.v("json url:", url);

            //getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url, "POST", params);

            try {
                products = json.getJSONArray("hits");
                // An empty hits array marks the end, but the loop below still runs zero times and
                // the empty page is posted normally.
                if (products.length() == 0) {
                    isOver = true;
                }

                Log.v("json products", products.toString());


                for (int i = 0; i < products.length(); i++) {
                    JSONObject catObj = products.getJSONObject(i);

                    // Every field is read with getString, so a hit lacking any of these keys
                    // throws a JSONException. The hits parsed before it stay in loaded, and the
                    // catch marks the listing as over.
                    String id = catObj.getString("id");
                    String downloads = catObj.getString("downloads");
                    String webformatURL = catObj.getString("webformatURL");
                    String likes = catObj.getString("likes");
                    String views = catObj.getString("views");

                    picsItem = new PicsItem(id, likes, views, downloads, webformatURL);
                    loaded.add(picsItem);
                    Constants.arrayList_pics.add(picsItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                isOver = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressBar.setVisibility(View.GONE);
            // Appends to the list captured at construction. After a reset in the meantime, these
            // results land in the old list rather than the new one.
            list.addAll(loaded);
            adapterImageByCat.notifyDataSetChanged();
            // Afterwards the shared list mirrors the full current arrayList, not only the page
            // just loaded.
            Constants.arrayList_pics.clear();
            Constants.arrayList_pics.addAll(arrayList);


            // The adapter is attached only while the list holds at most 20 items, which happens
            // after a reset's first page. Later pages push the list past 20, so only
            // notifyDataSetChanged refreshes the adapter already attached.
            if(arrayList.size()<21) {
                recyclerView.setAdapter(adapterImageByCat);
            }

        }
    }

    private NativeAppInstallAd mNativeAdInstalledAd;

    /**
     * Requests only app-install native ads and stores the last one received. Content ads are not
     * requested and failures are ignored.
     */
    public void loadAdsAdmob() {
        MobileAds.initialize(this, NorthenSell_Const.ADMOB_APP_ID);
        AdLoader.Builder builder = new AdLoader.Builder(this, NorthenSell_Const.ADMOB_AD_UNIT_ID);

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAdInstalledAd = ad;

                Toast.makeText(getApplicationContext(), "native admob loaded", Toast.LENGTH_LONG).show();
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Both the system back key and the toolbar up arrow end here, using the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
}
