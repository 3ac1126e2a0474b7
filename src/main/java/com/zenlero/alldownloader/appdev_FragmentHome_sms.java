/*
 * Builds a home screen with an image slider fed from Constantss.arrayList_appItem, a banner for
 * one highlighted category, and a two-column sectioned grid holding up to four shuffled latest
 * quotes and up to four shuffled categories. onCreateView wires these in a fixed order:
 * interstitial setup, slider, span lookup, shuffling into the fragment's own lists, then the
 * adapter sections that keep references to those lists. The static lists in Constantss are only
 * read here, so they must already be filled when the view is created. The admobads field links the
 * category "more" button to the interstitial close callback, which then continues to the category
 * list.
 */
package com.zenlero.alldownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlero.alldownloader.example.Item.CategoryItem;
import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class appdev_FragmentHome_sms extends Fragment {
    View rootView;
    SliderLayout mDemoSlider;
    RecyclerView recyclerView;
    /**
     * Set while CategorySection binds the category whose name matches "Diwali_Sms", then shown in
     * the banner by fillMainCat.
     */
    String main_cat_id, main_cat_img, main_cat_item;
    LinearLayout ll_main_cat;

    /**
     * Bundle of the slider view currently being built; fillSlider swaps in a new one per slide, so
     * each slide keeps its own "url" entry.
     */
    Bundle bundle;

    GridLayoutManager lLayout;
    SectionedRecyclerViewAdapter sectionAdapter;
    ArrayList<QuotesItem> arrayList_quoteItems;
    ArrayList<CategoryItem> arrayList_catItems;

    /**
     * Request code sent by checkPer and matched in onRequestPermissionsResult.
     */
    final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 102;

    private InterstitialAd mInterstitialAd;
    /**
     * Set to 1 by the categories "more" button before the interstitial is shown; onAdClosed reads
     * it to decide whether to open the category list.
     */
    int admobads;
    private NativeAdsManager manager;
    private AdView adView;
    private NativeAdScrollView nativeAdScrollView;

    private ImageView main_imgItem;
    private TextView main_tvSubItem;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.appdev_fragment_home_sms, container, false);

        mInterstitialAd = new InterstitialAd(getContext());

        // When this is false the ad object is created but never loaded, so isLoaded() stays false
        // and the "more" button goes straight to the category screen.
        if (NorthenSell_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    // An ad shown from the categories "more" button leads on to the category list
                    // once it is dismissed.
                    if (admobads == 1) {

                        Intent intent = new Intent(getActivity(), appdev_Category_sms.class);
                        startActivity(intent);
                        requestNewInterstitial();
                    }
                    // A shown interstitial cannot be shown again, so a new one is loaded after
                    // every close.
                    requestNewInterstitial();
                }
            });
            // The first load starts here so an ad may be ready by the time "more" is pressed.
            requestNewInterstitial();
        }

        mDemoSlider = rootView.findViewById(R.id.slider);
        main_imgItem = rootView.findViewById(R.id.main_imgItem);
        main_tvSubItem = rootView.findViewById(R.id.main_tvSubItem);

        bundle = new Bundle();

        arrayList_quoteItems = new ArrayList<>();
        arrayList_catItems = new ArrayList<>();

        // Needs mDemoSlider and bundle, so it must run after both are assigned above.
        fillSlider();

        lLayout = new GridLayoutManager(getActivity(), 2);
        // Headers span both columns and items take one, giving a full-width title above a two-wide
        // grid per section. sectionAdapter is assigned later, which works because the lookup only
        // runs during layout, after the adapter is attached.
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (sectionAdapter.getSectionItemViewType(i)) {
                    case SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER:
                        return 2;
                    default:
                        return 1;
                }
            }
        });

        sectionAdapter = new SectionedRecyclerViewAdapter();

        // Must run before addSection, because each section holds the list object these methods
        // fill.
        fillArrayRandomly();
        fillCatRandomly();

        sectionAdapter.addSection(new QuoteSection("Latest Photo Quotes", arrayList_quoteItems));
        sectionAdapter.addSection(new CategorySection("Categories", arrayList_catItems));

        recyclerView = rootView.findViewById(R.id.recyclerView_home);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(sectionAdapter);

        // Asks for storage write permission as soon as the home screen opens.
        checkPer();

        return rootView;
    }

    private void requestNewInterstitial() {
        // Builds a request with a test-device entry and starts loading; the result arrives through
        // the listener set in onCreateView.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows up to four categories from the shuffled list. Its header counts every category in
     * Constantss, not only the ones shown.
     */
    class CategorySection extends StatelessSection {

        String title;
        ArrayList<CategoryItem> list;

        public CategorySection(String title, ArrayList<CategoryItem> list) {
            super(R.layout.appdev_section_ex5_header_sms, R.layout.appdev_section_ex5_item_sms);

            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            // Caps the section at four cells: 10 categories give 4, 3 give 3, and 0 give a header
            // with no items.
            if (list.size() >= 4)
                return 4;
            else
                return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new appdev_FragmentHome_sms.ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            appdev_FragmentHome_sms.ItemViewHolder itemHolder = (appdev_FragmentHome_sms.ItemViewHolder) holder;

            String name = list.get(position).getCategoryName();

            // Filling the banner is a side effect of binding, so it only happens when that
            // category is among the four shown and its cell is actually bound.
            if (name.equalsIgnoreCase("Diwali_Sms")) {
                main_cat_img = list.get(position).getCategoryImage() ;
                main_cat_item = name;
                main_cat_id = list.get(position).getCID();
                fillMainCat();
            }

            itemHolder.tvItem.setText("Android");
            itemHolder.tvSubItem.setText(name);

            // The image URL is the Constantss.TAG_IMAGES prefix followed by the category's image
            // name.
            Picasso.with(getActivity())
                    .load(Constantss.TAG_IMAGES + list.get(position).getCategoryImage())
                    .fit().centerCrop()
                    .into(itemHolder.imgItem);

            // position is captured as final, so the click opens the quote list for the category
            // bound to this cell, passed as the "cid" extra.
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), appdev_QuotesByCategory_sms.class);
                    intent.putExtra("cid", list.get(position).getCID());
                    startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new appdev_FragmentHome_sms.HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            appdev_FragmentHome_sms.HeaderViewHolder headerHolder = (appdev_FragmentHome_sms.HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
            // Chooses singular or plural from the full count: 1 gives "1 Category", 5 gives "5
            // Categories", and 0 gives "0 Categories".
            if ( Constantss.arrayList_categoryItem.size() == 1 )
                headerHolder.textView_total.setText("1 Category");
            else
                headerHolder.textView_total.setText(Constantss.arrayList_categoryItem.size() + " Categories");
            headerHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag is set before show() so onAdClosed knows this close should continue
                    // to the category list.
                    admobads = 1;
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent intent = new Intent(getActivity(), appdev_Category_sms.class);
                        startActivity(intent);
                    }

                }
            });
        }

    }

    /**
     * Shows up to four quotes from the shuffled latest list. Its header button swaps the whole
     * fragment for the latest-quotes screen.
     */
    class QuoteSection extends StatelessSection {

        String title;
        ArrayList<QuotesItem> list;

        public QuoteSection(String title, ArrayList<QuotesItem> list) {
            super(R.layout.appdev_section_ex5_header_sms, R.layout.appdev_section_ex5_item_sms);

            this.title = title;
            this.list = list;
        }

        @Override
        public int getContentItemsTotal() {
            if (list.size() >= 4)
                return 4;
            else
                return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new appdev_FragmentHome_sms.ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            appdev_FragmentHome_sms.ItemViewHolder itemHolder = (appdev_FragmentHome_sms.ItemViewHolder) holder;

            String name = list.get(position).getCName();
            String id = list.get(position).getID();

            itemHolder.tvItem.setText("Android");
            itemHolder.tvSubItem.setText(name);

            Picasso.with(getActivity())
                    .load(Constantss.TAG_IMAGES + list.get(position).getImage())
                    .fit().centerCrop()
                    .into(itemHolder.imgItem);

            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), appdev_ImageDetails_sms.class);
                    // The detail screen is given the full latest list in the shared
                    // Constantss.arrayList_QuoteByCategory. "pos" is the index in this section's
                    // shuffled list, which travels as a Serializable extra, so its items are
                    // serialized with it.
                    Constantss.arrayList_QuoteByCategory.clear();
                    Constantss.arrayList_QuoteByCategory.addAll(Constantss.arrayList_LastestQoute);
                    intent.putExtra("pos", position);
                    intent.putExtra("arr", list);
                    startActivity(intent);
                }
            });
        }

        /**
         * Returns the index of the first entry in Constantss.arrayList_LastestQoute whose ID
         * equals id, checking list.size() entries. It returns 0 both when nothing matches and when
         * the first entry matches.
         */
        public int getPos(String id) {
            int pos = 0;
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(Constantss.arrayList_LastestQoute.get(i).getID())) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new appdev_FragmentHome_sms.HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            appdev_FragmentHome_sms.HeaderViewHolder headerHolder = (appdev_FragmentHome_sms.HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
            // Replaces the content of R.id.frame_layout with the latest-quotes fragment. Adding to
            // the back stack lets Back return to this home screen.
            headerHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment mFragment = new appdev_FragmentLatest_sms();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    fragmentTransaction.replace(R.id.frame_layout, mFragment, "home");
                    fragmentTransaction.addToBackStack("home");
                    fragmentTransaction.commit();
                }
            });
        }

    }

    /**
     * Holds the header views shared by both sections. textView_total is only filled by
     * CategorySection.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final TextView textView_total;
        private final Button btnMore;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            textView_total = itemView.findViewById(R.id.total_song_latest);
            btnMore = itemView.findViewById(R.id.btnMore);
        }
    }

    /**
     * Holds one grid cell; rootView is the whole cell, so the click listener covers its full area.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imgItem;
        private final TextView tvItem;
        private final TextView tvSubItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            imgItem = itemView.findViewById(R.id.imgItem);
            tvItem = itemView.findViewById(R.id.tvItem);
            tvSubItem = itemView.findViewById(R.id.tvSubItem);
        }
    }

    /**
     * Each slide carries its link in its own bundle under "url". Blank links are ignored, and an
     * ActivityNotFoundException from a device with no app for the link is caught and dropped.
     */
    BaseSliderView.OnSliderClickListener OnSliderClick = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            Bundle b = slider.getBundle();
            String url = b.getString("url", "");
            Log.e("url", url);
            if (!url.trim().isEmpty()) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException exception) {
                }
            }
        }
    };

    /**
     * Reads main_cat_item and main_cat_img, so it is called only after CategorySection has set
     * them.
     */
    public void fillMainCat() {

        main_tvSubItem.setText(main_cat_item);

        Picasso.with(getActivity())
                .load(Constantss.TAG_IMAGES + main_cat_img)
                .fit()
                .centerCrop()
                .into(main_imgItem);
    }

    public void fillSlider() {
        TextSliderView textSliderView = new TextSliderView(getActivity());

        textSliderView.bundle(bundle);

        // Each pass sets up the current slide, adds it, then prepares a new view and bundle for
        // the next pass, so no two slides share the bundle holding "url".
        for (int i = 0; i < Constantss.arrayList_appItem.size(); i++) {

            textSliderView.description(Constantss.arrayList_appItem.get(i).getName());
            textSliderView.image(Constantss.TAG_IMAGES + Constantss.arrayList_appItem.get(i).getImage());
            textSliderView.setScaleType(BaseSliderView.ScaleType.Fit);
            textSliderView.setOnSliderClickListener(OnSliderClick);
            textSliderView.getBundle().putString("url", Constantss.arrayList_appItem.get(i).getURL());

            mDemoSlider.addSlider(textSliderView);

            textSliderView = new TextSliderView(getActivity());

            bundle = new Bundle();
            textSliderView.bundle(bundle);

        }

        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());

    }

    /**
     * The cast assumes the host activity is appdev_MainActivity_sms; item 0 of its static
     * navigationView menu is the home entry.
     */
    @Override
    public void onResume() {

        ((appdev_MainActivity_sms) getActivity()).getSupportActionBar().setTitle("Home");
        appdev_MainActivity_sms.navigationView.getMenu().getItem(0).setChecked(true);

        super.onResume();
    }

    /**
     * Also marks the home menu entry when the fragment becomes visible through the user-visible
     * hint rather than through onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            appdev_MainActivity_sms.navigationView.getMenu().getItem(0).setChecked(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Builds a random permutation of Constantss.arrayList_LastestQoute by drawing indices and
     * redrawing any already used. For 3 items, draws 2, 2, 0, 1 give the order [2, 0, 1]. An empty
     * source leaves the list empty, and the last picks need more redraws as fewer indices are
     * left.
     */
    public void fillArrayRandomly() {

        List<Integer> usedValues = new ArrayList<>();
        // Seeded from the current time, so the order changes each time the view is created.
        Random r = new Random(System.currentTimeMillis());

        arrayList_quoteItems.clear();

        for (int i = 0; i < Constantss.arrayList_LastestQoute.size(); i++) {
            int n;
            do{
                n = r.nextInt(Constantss.arrayList_LastestQoute.size());
            }while( usedValues.contains(n) );

            arrayList_quoteItems.add(Constantss.arrayList_LastestQoute.get(n));
            usedValues.add(n);
        }
    }

    /**
     * Same rejection-draw shuffle as fillArrayRandomly, applied to
     * Constantss.arrayList_categoryItem.
     */
    public void fillCatRandomly() {

        List<Integer> usedValues = new ArrayList<>();
        Random r = new Random(System.currentTimeMillis());

        arrayList_catItems.clear();

        for (int i = 0; i < Constantss.arrayList_categoryItem.size(); i++) {
            int n;
            do{
                n = r.nextInt(Constantss.arrayList_categoryItem.size());
            }while( usedValues.contains(n) );

            arrayList_catItems.add(Constantss.arrayList_categoryItem.get(n));
            usedValues.add(n);
        }
    }


    /**
     * Runtime requests exist only from API 23 on; on older releases the permission comes from the
     * manifest at install, so nothing is asked.
     */
    public void checkPer() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial
            // and shows the toast.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(getActivity(), "Cannot use save feature without requested permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
