package com.zenlero.alldownloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenlero.alldownloader.example.utilss.Methods;

/**
 * Main screen of the quotes program: a toolbar, a drawer (Home, Categories, Latest, Top Liked,
 * My Collection, Upload Quote) and frame_layout, which opens on the home fragment. Home, Latest
 * and Top Liked are fragments shown in frame_layout; the others are activities of their own.
 */
public class appdev_MainActivity_sms extends AppCompatActivity {

    // the fragments check their own drawer item through this
    public static NavigationView navigationView;

    Toolbar toolbar;
    DrawerLayout drawerLayout;
    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdev_activity_main_sms);

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        methods = new Methods(appdev_MainActivity_sms.this);
        methods.setStatusColor(getWindow());

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.quotes_drawer_open, R.string.quotes_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState after adding the listener makes the toolbar icon match the drawer's current
        // state.
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer closes for every item, including the ones that open another screen.
                drawerLayout.closeDrawer(GravityCompat.START);
                // Home, Latest and Top Liked stay checked; the other items open a screen of their
                // own and leave the check where it was
                int id = item.getItemId();
                if (id == R.id.nav_home) {
                    loadFragment(new appdev_FragmentHome_sms());
                    // Returning true marks the item as checked in the drawer.
                    return true;
                } else if (id == R.id.nav_categories) {
                    startActivity(new Intent(appdev_MainActivity_sms.this, appdev_Category_sms.class));
                } else if (id == R.id.nav_latest) {
                    loadFragment(new appdev_FragmentLatest_sms());
                    return true;
                } else if (id == R.id.nav_top_liked) {
                    loadFragment(new appdev_TopLiked_sms());
                    return true;
                } else if (id == R.id.nav_my_collection) {
                    startActivity(new Intent(appdev_MainActivity_sms.this, appdev_MyCollection_sms.class));
                } else if (id == R.id.nav_upload) {
                    startActivity(new Intent(appdev_MainActivity_sms.this, appdev_UploadQuotes_sms.class));
                }
                // Returning false leaves the checked item unchanged, so the drawer still shows the
                // fragment in frame_layout.
                return false;
            }
        });

        // Only on a fresh start. After recreation the fragment manager restores the fragment shown
        // before, and loading home again would replace it.
        if (savedInstanceState == null) {
            loadFragment(new appdev_FragmentHome_sms());
        }
    }

    /**
     * Shows the fragment in frame_layout in place of the current one.
     */
    public void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        // commit is asynchronous; the new fragment appears once the transaction runs on the main
        // thread.
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
