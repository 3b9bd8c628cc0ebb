package com.mm.the_random_project;

import static org.junit.Assert.assertEquals;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.the_random_project.main_views_random.root_and_MainActivity_randomin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StartTest {

    @Test
    public void launchGoesThroughTheSplashToTheSongList() throws Exception {
        root_and_MainActivity_randomin main = Songs.startApp();

        RecyclerView tracks = main.findViewById(R.id.tracks);
        assertEquals(Songs.FILES.length, tracks.getChildCount());
        for (int i = 0; i < Songs.FILES.length; i++) {
            RecyclerView.ViewHolder row = tracks.findViewHolderForAdapterPosition(i);
            assertEquals(Songs.TITLES[i], ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
            assertEquals(DateUtils.formatElapsedTime(Songs.durationMs(i) / 1000),
                    ((TextView) row.itemView.findViewById(R.id.duration)).getText().toString());
        }
    }
}
