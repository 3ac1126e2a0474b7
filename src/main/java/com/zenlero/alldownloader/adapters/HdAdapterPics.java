/*
 * Feeds a RecyclerView with picture rows, an ad row at positions 11, 22 and so on, and one
 * trailing progress row. getItemCount and getItemViewType lay out the positions from the size of
 * list. onCreateViewHolder inflates a holder for each view type, and onBindViewHolder maps each
 * picture position back to its list index before loading the thumbnail with Picasso and wiring a
 * tap that opens HdImageDetails. Ad holders alternate between an AdMob and a Facebook layout as
 * they are created, through the AD_FORM field; Facebook holders are filled from the NativeAd given
 * to the constructor.
 */
package com.zenlero.alldownloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlero.alldownloader.HdImageDetails;
import com.zenlero.alldownloader.Item.PicsItem;
import com.zenlero.alldownloader.NorthenSell_Const;
import com.zenlero.alldownloader.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HdAdapterPics extends RecyclerView.Adapter {

    private ArrayList<PicsItem> list;
    /**
     * Refers to the same list object as list, not a copy.
     */
    ArrayList<PicsItem> filteredArrayList;
    public Context context;

    /**
     * View type ids: VIEW_PROG 0 for the trailing row, VIEW_ITEM 1 for pictures, AD_TYPE 2 for ad
     * rows; onCreateViewHolder treats any other type as an ad.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private int AD_TYPE = 2;

    /**
     * Facebook ad supplied by the caller; it is copied into mAd only once it reports loaded, and
     * AdHolderFB.bindView reads mAd for the AdChoices view and click registration.
     */
    private NativeAd mAds;
    private NativeAd mAd = null;
    private List<com.google.android.gms.ads.formats.NativeAd> mNativeAds;
    /**
     * Chooses the layout for the next ad holder created: 2 gives the AdMob layout and flips to 1,
     * and 1 gives the Facebook layout and flips back to 2. Holders are recycled, so the
     * alternation follows holder creation, not row positions.
     */
    int AD_FORM = 2;
    private com.google.android.gms.ads.formats.NativeAd mNativeAds_admob;
    private NativeAppInstallAd mNativeAds_AppInstallAd_admob;
    private NativeAppInstallAd mNativeAdInstalledAd;


    /**
     * Starts one AdMob load right away; a loaded ad replaces the one passed in as admobAd.
     */
    public HdAdapterPics(Context context, ArrayList<PicsItem> list, NativeAd ad, com.google.android.gms.ads.formats.NativeAd admobAd) {
        this.list = list;
        this.context = context;
        this.filteredArrayList = list;
        // Sets the toggle so the first ad holder created uses the AdMob layout.
        AD_FORM = 2;
        this.mAds = ad;
        this.mNativeAds_admob = admobAd;
        loadNativeAd_single();
    }


    /**
     * Unlike the other constructor, this one starts no AdMob load and leaves AD_FORM at its
     * initial 2.
     */
    public HdAdapterPics(Context context, ArrayList<PicsItem> list, NativeAd ad, List<com.google.android.gms.ads.formats.NativeAd> admobAds) {
        this.list = list;
        this.context = context;
        this.filteredArrayList = list;
        this.mAds = ad;

        this.mNativeAds = admobAds;
    }

    /**
     * Requests one AdMob native ad that may arrive as either an app-install or a content ad.
     * Whichever loads is stored in mNativeAds_admob, and an app-install ad is also kept in
     * mNativeAds_AppInstallAd_admob; a failure is only logged.
     */
    private void loadNativeAd_single() {

        AdLoader.Builder builder = new AdLoader.Builder(context, NorthenSell_Const.ADMOB_AD_UNIT_ID);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                mNativeAds_admob = ad;
                mNativeAds_AppInstallAd_admob = ad;
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                mNativeAds_admob = ad;
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
            }
        }).build();

        // Load the native ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hdlayout_imagebycat, viewGroup, false);
            vh = new MyViewHolder(view);
        } else if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_progressbar, viewGroup, false);
            vh = new ProgressViewHolder(view);
        } else {
            {
                // Alternate between Facebook and AdMob ad layouts
                if (AD_FORM == 1) {
                    AD_FORM = 2;
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_unit, viewGroup, false);
                    vh = new AdHolderFB(view);
                } else if (AD_FORM == 2) {
                    AD_FORM = 1;
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_app_install, viewGroup, false);
                    vh = new AdHolderADMOB(view);
                } else {
                    vh = null;
                }
            }
        }


        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        int viewType = viewHolder.getItemViewType();
        // A Facebook holder shows mAds only once isAdLoaded reports true, and otherwise shows a
        // "No Ad" text; AdMob holders get nothing bound in this method.
        if (viewType == AD_TYPE) {
            Log.v("Ad pos: ", position + "");
            // Fill in the Native Ad Data into the View Holder
            if (viewHolder instanceof AdHolderFB) {
                if (mAds != null && mAds.isAdLoaded()) {
                    // mAd is assigned only here, so it only ever holds mAds after that ad has
                    // loaded.
                    mAd = mAds;
                    ((AdHolderFB) viewHolder).bindView(mAd, viewHolder);
                } else {
                    ((AdHolderFB) viewHolder).bindView(null, viewHolder);
                }
            }

        } else if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // The ad rows before this one hold no picture.
            final int index = position - position / 11;
            // The tap passes getPos of the item's ID as "pos" and the whole list as "arr". getPos
            // returns the first index with that ID, which equals index unless an earlier item has
            // the same ID.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HdImageDetails.class);
                    String _id = list.get(index).getID();
                    intent.putExtra("pos", getPos(_id));
                    intent.putExtra("arr", list);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Log.e("Postion Get ==>", _id.toString());


                }
            });
            // Shown while Picasso loads; both callbacks hide it, so a failed load leaves the
            // placeholder without a spinner.
            holder.progressBar.setVisibility(View.VISIBLE);
            Picasso.with(context).load(list.get(index).getWebformatURL()).fit().centerCrop().placeholder(R.drawable.placeholder).into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // The progress row is the only row when list is empty: getItemCount gives 0 + (-1)/10
            // + 1 = 1, because integer division rounds toward zero. Its bar is hidden then; with
            // any data it stays visible.
            if (getItemCount() == 1) {
                ProgressViewHolder pro = (ProgressViewHolder) viewHolder;
                pro.progressBar.setIndeterminate(true);
                pro.progressBar.setVisibility(View.GONE);
            }

        }
    }


    /**
     * progressBar is static, so every holder shares the bar of the most recently created one, and
     * hideHeader acts on that bar. It is null until a progress row has been laid out (a short list
     * can end with that row below the screen).
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public static ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Hides whichever bar ProgressViewHolder stored last, and does nothing before any progress row
     * has been created.
     */
    public void hideHeader() {
        if (ProgressViewHolder.progressBar != null) {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public LinearLayout linearLayout;
        public ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_by_cat);
            linearLayout = view.findViewById(R.id.ll_imagebycat);
            progressBar = view.findViewById(R.id.progressBar_image_by_cat);
        }
    }

    /**
     * The last row is the extra progress row added by getItemCount.
     */
    public boolean isHeader(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Parses the wanted ID and each list ID as int, so a non-numeric ID throws
     * NumberFormatException. Returns 0 when no ID matches, the same value as a match at index 0.
     */
    public int getPos(String id) {
        int wantedId = Integer.parseInt(id);

        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            int itemId = Integer.parseInt(list.get(i).getID());
            if (wantedId == itemId) {
                index = i;
                break;
            }

        }
        return index;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is never an ad even though 0 % 11 == 0; with an empty list it is the progress
        // row.
        if (position == 0) {
            return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
        } else if (position % 11 == 0) {
            return AD_TYPE;
        } else {
            return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
        }
    }

    /**
     * With 10 pictures: 10 + 9/10 + 1 = 11 rows, no ad, and the progress row at 10. With 25: 25 +
     * 2 + 1 = 28 rows, ads at 11 and 22, the progress row at 27, and pictures in the other 25.
     */
    @Override
    public int getItemCount() {
        // One more than the data for the trailing progress row, and an ad row after every ten
        // pictures that another follows (positions 11, 22, ...).
        return list.size() + (list.size() - 1) / 10 + 1;

    }

    /**
     * Holder for the Facebook ad layout; bindView fills its text, media, icon and AdChoices views
     * and registers the title and the call-to-action button as clickable.
     */
    public class AdHolderFB extends RecyclerView.ViewHolder {


        private MediaView mAdMedia;
        private ImageView mAdIcon;
        private TextView mAdTitle;
        private TextView mAdBody;
        private TextView mAdSocialContext;
        private Button mAdCallToAction;
        private LinearLayout adChoicesContainer;

        public AdHolderFB(View view) {
            super(view);
            mAdMedia = view.findViewById(R.id.native_ad_media);
            mAdTitle = view.findViewById(R.id.native_ad_title);
            mAdBody = view.findViewById(R.id.native_ad_body);
            mAdSocialContext = view.findViewById(R.id.native_ad_social_context);
            mAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            mAdIcon = view.findViewById(R.id.native_ad_icon);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
        }

        public void bindView(NativeAd mAd, RecyclerView.ViewHolder holder) {
            // Without an ad, only the title and body texts are set.
            if (mAd == null) {
                mAdTitle.setText("No Ad");
                mAdBody.setText("Ad is not loaded.");
            } else {
                // Setting the Text
                mAdTitle.setText(mAd.getAdTitle());
                mAdBody.setText(mAd.getAdBody());
                mAdSocialContext.setText(mAd.getAdSocialContext());
                mAdCallToAction.setText(mAd.getAdCallToAction());
                mAdMedia.setNativeAd(mAd);

                // Downloading and setting the ad icon.
                NativeAd.Image adIcon = mAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, mAdIcon);

                // Add adChoices icon
                AdChoicesView adchoices = new AdChoicesView(context, HdAdapterPics.this.mAd, true);
                // A reused holder drops the AdChoices view of its earlier binding.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adchoices);
                // The AdChoices view above and the registration below use the adapter's mAd, which
                // onBindViewHolder sets to the same ad it passes in here.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mAdTitle);
                clickableViews.add(mAdCallToAction);

                // Registering the TextView and the Button as clickable for the user to interact with the ad.
                HdAdapterPics.this.mAd.registerViewForInteraction(holder.itemView, clickableViews);
            }
        }
    }

    /**
     * Inflated from ad_app_install; the constructor looks up no child views.
     */
    public class AdHolderADMOB extends RecyclerView.ViewHolder {

        private NativeAppInstallAdView adView;

        public AdHolderADMOB(View view) {
            super(view);
        }
    }
}
