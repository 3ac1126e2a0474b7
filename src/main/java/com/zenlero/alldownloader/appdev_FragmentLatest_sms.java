/*
 * Shows the latest quotes in a two-column grid that loads more entries as the user scrolls. It
 * starts from Constantss.arrayList_LastestQoute. Each time the scroll listener asks for more, page
 * grows by ten, and two seconds later LoadLatest posts to TAG_LATEST_QUOTES + page and appends
 * only the entries past those already held. isOver stops further requests once a response is short
 * or cannot be parsed. Constantss.arrayList_QuoteByCategory is refilled on resume and after each
 * load, so the detail screen gets the same list.
 */
package com.zenlero.alldownloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.adapter.AdapterImageByCat;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.util.EndlessRecyclerViewScrollListener;
import com.zenlero.alldownloader.util.JSONParser;
import com.zenlero.alldownloader.example.utilss.Methods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class appdev_FragmentLatest_sms extends Fragment {

    /**
     * List behind the adapter. It is static, so other classes can reach it, and onCreateView
     * replaces it each time the view is made.
     */
    static public ArrayList<QuotesItem> arrayList;
    QuotesItem quotesItem;
    LinearLayout adLayout;
    GridLayoutManager ad_lLayout;
    RecyclerView recyclerView;

    JSONArray products = null;
    Methods methods;
    JSONParser jParser = new JSONParser();
    /**
     * Number appended to the request URL. It starts at 20 and grows by 10 before each load, so the
     * first load asks with 30.
     */
    int page = 20;
    Boolean isOver = false;

    AdapterImageByCat adapterImageByCat;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.appdev_fragment_latest_sms, container, false);

        arrayList = new ArrayList<>();

        adLayout = view.findViewById(R.id.ll_adLayout_latest);
        ad_lLayout = new GridLayoutManager(getActivity(), 2);
        ad_lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take the full span count and other rows take one column.
                return adapterImageByCat.isHeader(position) ? ad_lLayout.getSpanCount() : 1;
            }
        });

        methods = new Methods(getActivity());

        recyclerView = view.findViewById(R.id.recyclerView_latest);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(ad_lLayout);

        arrayList.addAll(Constantss.arrayList_LastestQoute);
        adapterImageByCat = new AdapterImageByCat(getActivity(), arrayList);
        recyclerView.setAdapter(adapterImageByCat);

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(ad_lLayout) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount) {
                page = page + 10;
                // A null placeholder is inserted and then removed at once, with matching notify
                // calls, so the adapter's item count is unchanged before the delayed load.
                arrayList.add(null);
                adapterImageByCat.notifyItemInserted(arrayList.size() - 1);

                arrayList.remove(arrayList.size() - 1);
                adapterImageByCat.notifyItemRemoved(arrayList.size());

                if (!isOver) {
                    // The fetch starts two seconds later on the main thread's Handler, and
                    // LoadLatest then moves the network call off that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadLatest().execute();
                        }
                    }, 2000);
                } else {
                    // After the end is reached, the adapter's header is hidden and each further
                    // scroll only shows the toast.
                    adapterImageByCat.hideHeader();
                    Toast.makeText(getActivity(), "No more data", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        ((appdev_MainActivity_sms) getActivity()).getSupportActionBar().setTitle("Latest");
        appdev_MainActivity_sms.navigationView.getMenu().getItem(2).setChecked(true);
        // These flags mark this screen as the source of the list the detail screen will use.
        Constantss.isFromTopLiked = false;
        Constantss.isFromQuotesCat = false;
        Constantss.isFromLatest = true;

        adapterImageByCat.notifyDataSetChanged();
        Constantss.arrayList_QuoteByCategory.clear();
        Constantss.arrayList_QuoteByCategory.addAll(Constantss.arrayList_LastestQoute);

        super.onResume();
    }

    public class LoadLatest extends AsyncTask<String, String, String> {
        // Parsed in the background and added to arrayList on the UI thread.
        final ArrayList<QuotesItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            ArrayList params = new ArrayList<>();
            JSONObject json = jParser.makeHttpRequest(Constantss.TAG_LATEST_QUOTES + page, "POST", params);

            try {
                products = json.getJSONArray(Constantss.TAG_ROOT);

                // The response is treated as the full list so far. With 20 items held, 25 entries
                // set isOver because 25 < 30, yet the five new ones are still added. 30 entries
                // add ten and leave loading open.
                if (products.length() < arrayList.size() + 10) {
                    isOver = true;
                }

                // Starting at the current size skips entries already shown; a response no longer
                // than the list adds nothing.
                for (int i = arrayList.size(); i < products.length(); i++) {
                    JSONObject mainObj = products.getJSONObject(i);
                    String id = mainObj.getString("id");
                    String language_id = mainObj.getString("language_id");
                    String cat_id = mainObj.getString("cat_id");
                    String category_name = mainObj.getString("category_name");
                    String quote = mainObj.getString("quote");
                    String quote_image = mainObj.getString("quote_image");
                    String quote_likes = mainObj.getString("quotes_likes");
                    String quote_unlikes = mainObj.getString("quotes_unlikes");

                    quotesItem = new QuotesItem(id, language_id, cat_id, category_name, quote, quote_image, quote_likes, quote_unlikes);
                    loaded.add(quotesItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response also ends paging, so no further requests follow a parse
                // error.
                isOver = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            arrayList.addAll(loaded);
            adapterImageByCat.notifyDataSetChanged();
            // The shared list is rebuilt from the whole grown list so the detail screen can page
            // through everything loaded so far.
            Constantss.arrayList_QuoteByCategory.clear();
            Constantss.arrayList_QuoteByCategory.addAll(arrayList);
            super.onPostExecute(file_url);
        }
    }
}
