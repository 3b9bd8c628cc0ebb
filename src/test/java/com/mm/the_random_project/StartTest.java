/*
 * Checks that after launch the track list holds one row per entry of Songs.FILES, each showing the
 * matching title and duration; main is set up by the inherited MainScreenTest.
 */
package com.mm.the_random_project;

import static org.junit.Assert.assertEquals;

import android.text.format.DateUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/** The start: MainActivity, then the splash, then 2 s later the main screen (see MainScreenTest). */
public class StartTest extends MainScreenTest {

    @Test
    public void launchGoesThroughTheSplashToTheSongList() {
        RecyclerView tracks = main.findViewById(R.id.tracks);
        // A child count equal to the list length means every row is laid out, so each holder
        // lookup below finds a row.
        assertEquals(Songs.FILES.length, tracks.getChildCount());
        for (int i = 0; i < Songs.FILES.length; i++) {
            RecyclerView.ViewHolder row = tracks.findViewHolderForAdapterPosition(i);
            assertEquals(Songs.TITLES[i], ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
            // Integer division truncates to whole seconds: 185999 ms becomes 185 s.
            assertEquals(DateUtils.formatElapsedTime(Songs.durationMs(i) / 1000),
                    ((TextView) row.itemView.findViewById(R.id.duration)).getText().toString());
        }
    }
}
