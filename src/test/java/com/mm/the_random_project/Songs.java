package com.mm.the_random_project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.the_random_project.main_views_random.randoming_firest_run_activitysplashy;
import com.mm.the_random_project.main_views_random.root_and_MainActivity_randomin;
import com.mm.the_random_project.profiles.AppState;
import com.quavivia.songs_feslshkr_newoggg_2021.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** Registers the bundled songs with Robolectric's media shadows and starts the app as its host does. */
public final class Songs {
    /** The songs in assets/media_path, in the order the app lists them, and their titles. */
    public static final String[] FILES = {"01 Morning Tone.mp3", "02 Evening Tone.mp3", "03 High Tone.mp3",
            "04 Low Tone.mp3", "05 Soft Tone.mp3"};
    /**
     * Each title is its file name without the first two characters and .mp3, so it keeps a leading
     * space.
     */
    public static final String[] TITLES = {" Morning Tone", " Evening Tone", " High Tone", " Low Tone", " Soft Tone"};

    /** Song i lasts (i + 1) minutes and 5 seconds. */
    public static int durationMs(int i) {
        // Song 0 lasts 65000 ms; song 4 lasts 305000 ms.
        return ((i + 1) * 60 + 5) * 1000;
    }

    public static void register() throws IOException {
        // A descriptor source's key is built from its start offset alone. The descriptor the app
        // opens for a song then maps to the key registered here, and each song's offset within the
        // assets differs.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (int i = 0; i < FILES.length; i++) {
            // openFd works only on assets stored uncompressed; a compressed one throws.
            AssetFileDescriptor descriptor = assets.openFd("media_path/" + FILES[i]);
            DataSource source = DataSource.toDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(durationMs(i)));
            // The player's shadow needs the duration as well. The 0 is its preparation delay.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs(i), 0));
            // The key was taken from the offset already, so closing the descriptor does not affect
            // it.
            descriptor.close();
        }
    }

    /** Launches MainActivity, follows it to the splash and, 2 s later, to the main screen. */
    public static root_and_MainActivity_randomin startApp() throws IOException {
        // a new process: nothing playing, first song current
        AppState.player = new MediaPlayer();
        AppState.currentIndex = 0;
        // The songs are registered before launch, so every screen after it finds their data.
        register();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        randoming_firest_run_activitysplashy splash = follow(launcher, randoming_firest_run_activitysplashy.class);
        // The splash moves on after 2 s.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        root_and_MainActivity_randomin main = follow(splash, root_and_MainActivity_randomin.class);
        // Lets the main screen's posted work, such as binding the list, run first.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Row i of the main screen's track list. */
    public static View row(Activity main, int i) {
        // A row that is not laid out has no holder, and the call fails with a null.
        return ((RecyclerView) main.findViewById(R.id.tracks)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Gesture: a finger presses the view's centre through its window, holds it for the given time, then lets go. */
    public static void hold(View view, long millis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        // Down and up share downTime 0, and the up's event time is the hold length. The events go
        // through the root view, so they pass the usual touch dispatch.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        window.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static <T extends AppCompatActivity> T follow(AppCompatActivity from, Class<T> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the source finished and its last started intent targets the expected class.
        // A start with no intent fails as well.
        if (!from.isFinishing() || !to.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(from + " did not finish and open " + to);
        }
        return Robolectric.buildActivity(to, intent).setup().get();
    }
}
