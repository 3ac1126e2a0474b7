/*
 * Builds a tabbed pager whose page count and tab titles are read straight from
 * Constantss.arrayList_languageItem, the list the splash fills. Each page is a category fragment
 * created for one index of that list. The tab layout mirrors the pager, so selecting a tab and
 * swiping stay in step.
 */
package com.zenlero.alldownloader;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.example.utilss.Methods;

/**
 * Categories by language: a tab per language of Constantss.arrayList_languageItem, each showing
 * that language's categories (FragmentCategoryByLanguage), whose search sits in this toolbar.
 */
public class appdev_Category_sms extends AppCompatActivity {

    Toolbar ad_mtoolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdev_activity_category_sms);

        ad_mtoolbar = findViewById(R.id.toolbar_category);
        setSupportActionBar(ad_mtoolbar);
        // The Up arrow this shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Categories");

        methods = new Methods(appdev_Category_sms.this);
        methods.setStatusColor(getWindow());

        viewPager = findViewById(R.id.viewPager_category);
        viewPager.setAdapter(new LanguagePagerAdapter(getSupportFragmentManager()));

        tabLayout = findViewById(R.id.tabLayout_category);
        // The tabs are built from the pager's adapter, one per page, with getPageTitle as their
        // text.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves exactly like Back and returns to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page per language, titled with the language's name.
     */
    public class LanguagePagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps the fragments it has made in this manager, so getItem runs
         * only for pages that do not have a fragment yet.
         */
        public LanguagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position passed on is the same index into the language list that getPageTitle
            // uses, which keeps each page's content and title matched.
            return new FragmentCategoryByLanguage().newInstance(position);
        }

        @Override
        public int getCount() {
            // With an empty language list there are no pages and no tabs.
            return Constantss.arrayList_languageItem.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Constantss.arrayList_languageItem.get(position).getLanguageName();
        }
    }
}
