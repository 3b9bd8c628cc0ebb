/*
 * Lists app profiles in a vertical RecyclerView and lets the toolbar SearchView narrow them by
 * name. onCreate fills visibleItems from randoming_last_app_lst.loadLastApps and gives that list
 * to the adapter. The search callbacks then either reload visibleItems from the same source, or
 * reload allItems and copy the matching entries into visibleItems. Every change is made in place
 * and followed by adapter.notifyDataSetChanged.
 */
package com.mm.the_random_project.main_views_random;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.the_random_project.R;

import java.util.ArrayList;

public class randoming_more_centers extends AppCompatActivity {


    /**
     * The list the adapter shows; after onCreate it is never reassigned, only cleared and
     * refilled.
     */
    ArrayList<randoming_modul_profile> visibleItems;
    /**
     * Source list for filter; it starts empty and is reloaded from loadLastApps just before each
     * non-empty query is filtered.
     */
    ArrayList<randoming_modul_profile> allItems;
    RecyclerView recyclerView;
    AppListAdapter adapter;

    public randoming_more_centers() {
    }


    void refreshList() {


    }

    /**
     * Keeps only the allItems entries whose name contains query, case-sensitively: with query
     * "ma", a profile named "Gmail" stays and "Maps" is dropped. If allItems is empty, nothing is
     * cleared or redrawn, so the previous list stays on screen.
     */
    void filter(String query) {
        if (allItems.size() > 0) {
            visibleItems.clear();

            for (randoming_modul_profile profile : allItems) {
                if (profile.getName().contains(query)) {
                    visibleItems.add(profile);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Half the view cache size used at setup, so the RecyclerView keeps 10 * 2 = 20 item views
     * cached.
     */
    int itemCacheSize = 10;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_mor_cente_random);
        Toolbar toolbar = findViewById(R.id.toolbar_mor_center);
        setSupportActionBar(toolbar);
        TextView textView = findViewById(R.id.text2);
        // LinkMovementMethod makes links inside the text clickable, and the listener below opens
        // the policy URL with an ACTION_VIEW intent when the view is tapped.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.policy_url))));
                }
            }

        });
        // getSupportActionBar returns the toolbar here because setSupportActionBar was called
        // above; without that call this line could throw a NullPointerException.
        getSupportActionBar().setTitle(getString(R.string.app_name));
        visibleItems = new ArrayList<>();
        // The list is filled before the adapter is built, so the first layout shows the loaded
        // profiles before any search.
        visibleItems.addAll(randoming_last_app_lst.loadLastApps());
        allItems = new ArrayList<>();
        adapter = new AppListAdapter(this, visibleItems);

        recyclerView = findViewById(R.id.recycle_more_sections);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(itemCacheSize*2);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);


        adapter.notifyDataSetChanged();

        refreshList();




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.random_menu_more_centers, menu);

        // get the searchview
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The cast needs the action_search_in_centers menu item to use a SearchView as its action
        // view, or it throws.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search_in_centers).getActionView();

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing the search view refills the list from randoming_last_app_lst.
                visibleItems.clear();
                visibleItems.addAll(randoming_last_app_lst.loadLastApps());
                adapter.notifyDataSetChanged();
                // Returning false lets the SearchView run its default close behaviour of clearing
                // the query and collapsing.
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false hands submit to the SearchView's default action, since filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter your list from your input
                if (newText.equals("")) {
                    // An empty query restores the full list from randoming_last_app_lst.
                    visibleItems.clear();
                    visibleItems.addAll(randoming_last_app_lst.loadLastApps());
                    adapter.notifyDataSetChanged();
                } else {
                    // Each change filters the full list, so removing characters widens it again.
                    allItems.clear();
                    // filter only changes the list when this reload yields at least one profile.
                    allItems.addAll(randoming_last_app_lst.loadLastApps());
                    filter(newText);
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }
}
