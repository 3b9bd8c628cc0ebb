package com.mm.the_random_project;

import android.view.View;

import com.mm.the_random_project.main_views_random.root_and_MainActivity_randomin;
import com.mm.the_random_project.profiles.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Before each test the app is launched to its main screen as its host does; after it, playback stops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public abstract class MainScreenTest {
    /**
     * Rebuilt for every test.
     */
    protected root_and_MainActivity_randomin main;

    @Before
    public void start() throws Exception {
        main = Songs.startApp();
    }

    @After
    public void stop() {
        // The player is shared static state. Releasing it keeps playback from carrying into the
        // next test.
        AppState.releasePlayer();
    }

    void click(View view) {
        view.performClick();
        // Idling lets work the click posts to the main looper run before assertions.
        ShadowLooper.idleMainLooper();
    }
}
