/*
 * Shows the splash layout, then 2000 ms later on the main thread's looper finishes itself and
 * starts root_and_MainActivity_randomin, so Back from that screen does not come here.
 */
package com.mm.the_random_project.main_views_random;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.the_random_project.R;

public class randoming_firest_run_activitysplashy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashy_random);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               // finish only marks the activity to close, so the startActivity after it still
               // runs.
               finish();
                Intent myIntent = new Intent(randoming_firest_run_activitysplashy.this,
                        root_and_MainActivity_randomin.class);
                randoming_firest_run_activitysplashy.this.startActivity(myIntent);
            }
        }, 2000);


    }
}
