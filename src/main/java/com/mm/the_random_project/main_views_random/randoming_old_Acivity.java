/*
 * Sets the activity_main2random layout when created and does nothing else, holding no fields of
 * its own.
 */
package com.mm.the_random_project.main_views_random;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.the_random_project.R;

public class randoming_old_Acivity extends AppCompatActivity {


    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2random);
       }
}
