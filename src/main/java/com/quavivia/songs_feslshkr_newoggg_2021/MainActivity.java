/*
 * Starts the randoming_firest_run_activitysplashy activity and closes itself. It then appends
 * profiles from randoming_last_app_lst to the static root_and_MainActivity_randomin.profiles
 * collection. It gets those profiles from get_apps, which refills the list_more_app field.
 */
package com.quavivia.songs_feslshkr_newoggg_2021;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.the_random_project.main_views_random.randoming_firest_run_activitysplashy;
import com.mm.the_random_project.main_views_random.randoming_last_app_lst;
import com.mm.the_random_project.main_views_random.randoming_modul_profile;
import com.mm.the_random_project.main_views_random.root_and_MainActivity_randomin;

import java.util.ArrayList;
import java.util.Collection;

public class MainActivity extends AppCompatActivity {
    ArrayList<randoming_modul_profile> list_more_app = new ArrayList<randoming_modul_profile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // this close activity and start next one
        finish();
        Intent splashIntent = new Intent(MainActivity.this, randoming_firest_run_activitysplashy.class);
        startActivity(splashIntent);

        // finish() above does not end onCreate, so this line still runs. profiles is not cleared
        // first, so each new instance adds the loaded entries again.
        root_and_MainActivity_randomin.profiles.addAll(get_apps());

    }

    /**
     * Clears and refills the same list_more_app instance each time from randoming_last_app_lst.
     */
    public Collection<? extends randoming_modul_profile> get_apps() {
        list_more_app.clear();
        list_more_app.addAll(randoming_last_app_lst.loadLastApps());

        // Because the field itself is returned, a later get_apps call changes the list that
        // earlier callers hold.
        return list_more_app;
    }


}
