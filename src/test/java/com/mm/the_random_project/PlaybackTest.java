/*
 * Tests of playback on the main screen, checked through the shared AppState: the player,
 * currentIndex, playingIndex and the track queue. Each test taps a row, button or page and idles
 * the main looper so the posted work runs. It then checks the player and the title shown. Song
 * lengths come from Songs.durationMs, where song i lasts (i + 1) minutes and 5 s, and these fix
 * the durations and seek-bar ranges checked here. Call states, touch gestures and banner rows are
 * driven the same way.
 */
package com.mm.the_random_project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mm.the_random_project.profiles.AppState;

import info.abdolahi.CircularMusicProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class PlaybackTest extends MainScreenTest {

    /**
     * Taps the clickable body of track row i and runs what the tap posts.
     */
    void tapRow(int i) {
        Songs.row(main, i).findViewById(R.id.liner_mucis_view).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the main-screen view with this id through MainScreenTest.click.
     */
    void click(int id) {
        click(main.findViewById(id));
    }

    /**
     * The title shown for the current song.
     */
    String playingTitle() {
        return ((TextView) main.findViewById(R.id.txt_track_name)).getText().toString();
    }

    @Test
    public void tappingARowPlaysItAndTappingAgainPauses() {
        // Song 1 lasts (2 × 60 + 5) s = 125 s, which the pane shows as 02:05.
        tapRow(1);
        assertTrue(AppState.player.isPlaying());
        assertEquals(Songs.TITLES[1], playingTitle());
        View pane = main.findViewById(R.id.pane_anchor);
        assertEquals("02:05", ((TextView) pane.findViewById(R.id.duration)).getText().toString());
        assertTrue(AppState.trackQueue.get(1).isSelected());
        // the rows that the tap rebinds leave the index on the playing one
        assertEquals(1, AppState.playingIndex);
        // The playing row's title takes the highlight colour checked here.
        assertEquals(0xFFFFB400, ((TextView) Songs.row(main, 1).findViewById(R.id.title)).getCurrentTextColor());

        // A second tap on the playing row releases the player, leaving it null, and clears the
        // row's selection.
        tapRow(1);
        assertNull(AppState.player);
        assertFalse(AppState.trackQueue.get(1).isSelected());
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        // Row 4 is the last of five, so next wraps to index 0 and plays that song.
        tapRow(4);
        click(R.id.next_main);
        assertEquals(0, AppState.currentIndex);
        assertEquals(Songs.TITLES[0], playingTitle());
        assertTrue(AppState.player.isPlaying());

        View previous = main.findViewById(R.id.previous_main);
        // Previous is clicked without idling so that its animation can be read before it ends.
        previous.performClick();
        // the shake that runs settles with the damped interpolator
        assertSame(AppState.dampedInterpolator, previous.getAnimation().getInterpolator());
        ShadowLooper.idleMainLooper();
        // From index 0, previous wraps back to the last song, index 4.
        assertEquals(4, AppState.currentIndex);
        assertEquals(Songs.TITLES[4], playingTitle());
    }

    @Test
    public void completionPlaysTheNextSong() {
        tapRow(2);
        // The player's completion listener moves playback on from song 2 to song 3.
        shadowOf(AppState.player).invokeCompletionListener();
        ShadowLooper.idleMainLooper();
        assertEquals(3, AppState.currentIndex);
        assertEquals(Songs.TITLES[3], playingTitle());
    }

    @Test
    public void stopButtonPausesThenPlaysAgain() {
        tapRow(0);
        // Three seconds of playback come before the pause, so the paused position is at least 3000
        // ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(R.id.stop_all);
        assertFalse(AppState.player.isPlaying());
        int pausedAt = AppState.player.getCurrentPosition();
        click(R.id.stop_all);
        assertTrue(AppState.player.isPlaying());
        assertEquals(Songs.TITLES[0], playingTitle());
        // it goes on from where it was paused
        assertTrue(pausedAt >= 3000);
        assertTrue(AppState.player.getCurrentPosition() >= pausedAt);
    }

    @Test
    public void holdingRewindSeeksBackAndForwardSeeksAhead() {
        tapRow(0);
        // Starting from 30 s leaves room for the rewind to go back.
        AppState.player.seekTo(30000);
        Songs.hold(main.findViewById(R.id.rewind_main), 100);
        int afterRewind = AppState.player.getCurrentPosition();
        assertTrue(afterRewind < 30000);
        assertSeekingStopped(afterRewind);

        Songs.hold(main.findViewById(R.id.forward_main), 100);
        int afterForward = AppState.player.getCurrentPosition();
        // Forward must gain more than 300 ms within a 100 ms hold, so the player is seeking and
        // not merely playing on.
        assertTrue(afterForward > afterRewind + 300);
        // a second hold starts again with small steps
        assertTrue(afterForward - afterRewind < 2 * (30000 - afterRewind));
        assertSeekingStopped(afterForward);
    }

    /** Once the button is let go, the song only plays on: 0.3 s later it has moved by 0.3 s at most. */
    void assertSeekingStopped(int released) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        int moved = AppState.player.getCurrentPosition() - released;
        assertTrue("moved " + moved + " ms", moved >= 0 && moved <= 300);
    }

    @Test
    public void seekBarAndCircleFollowEachOther() {
        tapRow(0);
        SeekBar seekBar = main.findViewById(R.id.progress);
        CircularMusicProgressBar circle = main.findViewById(R.id.new_progresss);
        // Song 0 lasts 65 s, so the seek bar counts seconds up to 65.
        assertEquals(65, seekBar.getMax());

        // Moving the bar to 13 seeks to 13 s, and the circle shows that share in percent: 13 / 65
        // × 100 = 20.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 13, true);
        ShadowLooper.idleMainLooper();
        assertEquals(13, AppState.player.getCurrentPosition() / 1000);
        assertEquals(20, circle.getValue(), 0);

        // a drag to the bottom of the circle is half way
        circle.layout(0, 0, 100, 100);
        // A 100 × 100 layout puts the circle's centre at (50, 50), so a touch at (50, 100) lies at
        // its bottom.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 100, 0));
        // Half of 65 is 32.5, which the seek bar holds as 32.
        assertEquals(32, seekBar.getProgress());
    }

    @Test
    public void aCallPausesAPlayingSongAndItsEndResumesIt() {
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        tapRow(2);
        // Ringing releases the playing player; going off hook and then idle creates it again and
        // plays song 2.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertNull(AppState.player);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertTrue(AppState.player.isPlaying());
        assertEquals(Songs.TITLES[2], playingTitle());

        // paused by hand: a call ending resumes nothing
        tapRow(2);
        // After a manual pause the player is already null before the call, and the call ending to
        // idle leaves it null.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(AppState.player);
    }

    @Test
    public void tappingAPagerPagePlaysItsSong() {
        ViewPager pager = main.findViewById(R.id.track_pager);
        // The pager holds only some of its pages as children, so the test searches them for the
        // page whose title is song 1.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (Songs.TITLES[1].equals(((TextView) page.findViewById(R.id.title)).getText().toString())) {
                page.findViewById(R.id.liner_mucis_view).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(AppState.player.isPlaying());
        assertEquals(Songs.TITLES[1], playingTitle());
    }

    @Test
    public void everyFourthRowShowsOneBanner() {
        // The four banner views a row may show; of the five rows only index 4 shows one of them,
        // and the rest show none.
        int[] banners = {R.id.ads_in_adapter, R.id.adView1, R.id.adView2, R.id.adView3};
        for (int i = 0; i < Songs.FILES.length; i++) {
            int shown = 0;
            for (int id : banners) {
                if (Songs.row(main, i).findViewById(id).getVisibility() == View.VISIBLE) shown++;
            }
            assertEquals(i == 4 ? 1 : 0, shown);
        }
        // isAdUnit accepts the app's own unit id from ful_music and rejects a different id.
        assertTrue(AppState.isAdUnit(main.getString(R.string.ful_music)));
        assertFalse(AppState.isAdUnit("ca-app-pub-0000000000000000/0000000009"));
    }

    @Test
    public void backReleasesThePlayerAndCloses() {
        tapRow(0);
        // Back releases the player and finishes the screen.
        main.onBackPressed();
        assertNull(AppState.player);
        assertTrue(main.isFinishing());
    }
}
