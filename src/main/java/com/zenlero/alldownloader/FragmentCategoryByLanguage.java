/*
 * Shows the categories for one language and opens the quotes for a tapped category. The language
 * index arrives in the fragment arguments and selects an id from
 * Constantss.arrayList_languageItem. LoadCategory posts that id to the server off the UI thread
 * and fills arrayList from the JSON root array. Back on the UI thread it dismisses the progress
 * dialog, sorts the list by name and attaches the adapter. The search action filters the adapter.
 * Taps reach RecyclerTouchListener, which maps the adapter row back to arrayList by category id
 * before starting appdev_QuotesByCategory_sms with the "cid" and "cname" extras.
 */
package com.zenlero.alldownloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenlero.alldownloader.example.Item.CategoryItem;
import com.zenlero.alldownloader.example.adapter.MyAdapter;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.util.JSONParser;
import com.zenlero.alldownloader.example.utilss.Methods;
import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCategoryByLanguage extends Fragment {

    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    SearchView searchView;

    /**
     * Written from the background thread while parsing. After a load it holds the last parsed
     * array.
     */
    JSONArray products = null;
    JSONParser jParser = new JSONParser();
    /**
     * Backing list handed to MyAdapter. It is filled by LoadCategory, sorted in place, and looked
     * up by getPosition.
     */
    ArrayList<CategoryItem> arrayList;
    CategoryItem categoryItem;
    MyAdapter myAdapter;
    Methods methods;

    /**
     * Language index read from the "someInt" argument. It selects the entry of
     * Constantss.arrayList_languageItem whose id is loaded.
     */
    int position;
    int clickedPosition;

    private InterstitialAd interstitialAd;

    /**
     * An instance method that builds and returns a new fragment carrying the language index under
     * "someInt". The receiver itself is not changed.
     */
    public FragmentCategoryByLanguage newInstance (int languagePosition) {
        FragmentCategoryByLanguage myFragment = new FragmentCategoryByLanguage ();

        Bundle args = new Bundle();
        args.putInt("someInt", languagePosition);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.appdev_fragment_cat_by_lang_sms, container, false);

        // Requires arguments set through newInstance. getArguments() returns null for a fragment
        // created without them.
        position = getArguments().getInt("someInt", 0);

        methods = new Methods(getActivity());
        arrayList = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recyclerView_category);

        myAdapter = new MyAdapter(getActivity(),arrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // RecyclerView allows stable ids to be turned on only before the adapter has observers. It
        // is called here, before the adapter is attached in onPostExecute.
        myAdapter.setHasStableIds(true);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                clickedPosition = position;
                Random random = new Random();
                int index = random.nextInt(15);
                if (methods.isConnectingToInternet()){

                    Intent intent = new Intent(getActivity(), appdev_QuotesByCategory_sms.class);

                    // The adapter may be filtered, so map its item id back to the full list
                    String scid = myAdapter.getID(position);
                    // Throws NumberFormatException if the adapter returns a non-numeric id.
                    int cid = Integer.parseInt(scid);
                    // getPosition returns 0 when no id matches, so an unmatched id opens the first
                    // category in the list.
                    int myposition = getPosition(cid);

                    intent.putExtra("cid", arrayList.get(myposition).getCID());
                    intent.putExtra("cname", arrayList.get(myposition).getCategoryName());

                    startActivity(intent);
                    Log.e("cat name:",arrayList.get(myposition).getCategoryName());

                }else{
                    Toast.makeText(getActivity(),"Error connecting internet",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        // Catches failures such as a language index outside Constantss.arrayList_languageItem and
        // reports them as a toast instead of crashing the view.
        try {

            if (methods.isConnectingToInternet()){
                new LoadCategory().execute(Constantss.arrayList_languageItem.get(position).getID());

                Log.e("page:",Constantss.arrayList_languageItem.get(position).getLanguageName());
                Log.e("position:",position + "");
            }else{
                Toast.makeText(getActivity(),"Internet not connected",Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e){

            Toast.makeText(getActivity(),"Error occured, check internet connection",Toast.LENGTH_SHORT).show();
        }


        // Without this call, onCreateOptionsMenu is not invoked and the search action never
        // appears.
        setHasOptionsMenu(true);

        return rootView;
    }

    // Options Menu

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem menuItem = menu.findItem(R.id.search);
        // Collapse-action-view lets the search field expand from the icon and collapse back into
        // it.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW );
        searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return  super.onOptionsItemSelected(item);
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {

            // A collapsed search view reattaches the adapter and refreshes it instead of
            // filtering.
            if(searchView.isIconified()){
                recyclerView.setAdapter(myAdapter);
                myAdapter.notifyDataSetChanged();
            }else {

                myAdapter.getFilter().filter(newText);
                myAdapter.notifyDataSetChanged();
            }

            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    /**
     * The list is sorted and attached only in onPostExecute, after doInBackground has added every
     * parsed item.
     */
    public class LoadCategory extends AsyncTask<String, String, String>{
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // Sent empty; the language id travels only in the URL.
            ArrayList params = new ArrayList<>();

            String id = args[0];
            // The id is appended directly to the base category URL.
            String cat_url = Constantss.TAG_CATEGORY_BY_LANGUAGE +id;
            JSONObject jsonObject = jParser.makeHttpRequest(cat_url, "POST", params);

            try {
                // A JSONException here, or inside the loop, stops parsing. Items already added
                // stay in arrayList and are still sorted and shown.
                products = jsonObject.getJSONArray(Constantss.TAG_ROOT);

                for (int i = 0; i < products.length(); i++) {
                    JSONObject c = products.getJSONObject(i);

                    // Storing each json item in variable
                    String cid = c.getString("cid");
                    String category_name = c.getString("category_name");
                    String category_image = c.getString("category_image");

                    categoryItem = new CategoryItem(cid,category_name,category_image);
                    arrayList.add(categoryItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            super.onPostExecute(file_url);
            // Dismissed before sorting, so the dialog closes even when nothing was parsed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.e("array", String.valueOf(arrayList.size()));

            // Sorts arrayList in place by name, ignoring case. For example, "apple" comes before
            // "Banana", so rows appear alphabetically once the adapter is attached.
            Collections.sort(arrayList, new Comparator<CategoryItem>() {
                @Override
                public int compare(CategoryItem lhs, CategoryItem rhs) {
                    return lhs.getCategoryName().compareToIgnoreCase(rhs.getCategoryName());
                }
            });
            recyclerView.setAdapter(myAdapter);
        }
    }

    public static interface ClickListener{
        public void onClick(View view,int position);
        public void onLongClick(View view,int position);
    }

    /**
     * Turns raw touches on the RecyclerView into the ClickListener's onClick and onLongClick
     * calls, using a GestureDetector to recognise taps and long presses.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private ClickListener clickListener;
        private GestureDetector gestureDetector;


        public RecyclerTouchListener(Context context,final RecyclerView recyclerView, final ClickListener clickListener)
        {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
            {

                public boolean onSingleTapUp(MotionEvent e)
                {
                    // Returning true makes gestureDetector.onTouchEvent report the tap-up, which
                    // is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                public void onLongPress(MotionEvent e)
                {
                    // A long press is delivered straight from the detector. It is skipped when no
                    // row lies under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if(child!=null && clickListener!=null)
                    {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Short-circuit order: the detector is fed the event only when a row lies under the
            // touch and a listener is set.
            if(child!=null && clickListener!=null && gestureDetector.onTouchEvent(e))
            {
                clickListener.onClick(child, rv.getChildPosition(child));

            }
            // Never intercepts, so the row views still receive their own touches and scrolling is
            // unaffected.
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Linear search of arrayList for the first item whose CID parses to cid, returning 0 when none
     * matches. Example: CIDs "7", "3", "9" and cid 3 return 1. A non-numeric CID throws
     * NumberFormatException.
     */
    public int getPosition(int cid) {

        int p = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (cid == (Integer.parseInt(arrayList.get(i).getCID()))) {
                p = i;
                break;
            }
        }
        return p;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
