package com.mm.the_random_project.profiles;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mm.the_random_project.R;
import com.mm.the_random_project.models.TrackModels;
import com.mm.the_random_project.main_views_random.randoming_modul_profile;

import java.util.ArrayList;

/**
 * Global playback and list state shared by the screens through static fields, so any screen can
 * change it.
 */
public class AppState {
    /**
     * Only playingIndex starts at -1; the other indexes start at 0.
     */
    public static int lastIndex, previousIndex, currentIndex, playingIndex = -1, pendingIndex;
    public static TrackModels.Track currentTrack = new TrackModels.Track();
    public static ArrayList<TrackModels.Track> trackQueue = new ArrayList<>();
    public static MediaPlayer player = new MediaPlayer();
    public static ArrayList<String> adUnitIds = new ArrayList<>();
    public static ArrayList<randoming_modul_profile> appProfiles = new ArrayList<>();
    /**
     * Shared interpolator with damping 0.2 and frequency 10, so the shake settles quickly while
     * swinging back and forth.
     */
    public static DampedCosineInterpolator dampedInterpolator = new DampedCosineInterpolator(.2, 10.0);
    /**
     * Inflates a new Animation on each call, with the damped interpolator so the shake settles.
     */
    public static Animation loadMilkshakeAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.animator.milkshake);
        animation.setInterpolator(dampedInterpolator);
        return animation;
    }

    /**
     * After this, player is null, so any later use of AppState.player must first create a new
     * player. Any exception in the sequence is ignored, which leaves player non-null. It holds the
     * class lock, as playingPosition and playingDuration do, so a release on the UI thread can't
     * come between their calls on the progress thread.
     */
    public static synchronized void releasePlayer() {
        try {
            AppState.player.pause();
            AppState.player.stop();
            AppState.player.reset();
            AppState.player.release();
            AppState.player = null;
        } catch (Exception e) {
        }
    }

    /** The playing player's position in ms, or -1 when none plays. */
    public static synchronized int playingPosition() {
        return player != null && player.isPlaying() ? player.getCurrentPosition() : -1;
    }

    /** The playing player's duration in ms, or -1 when none plays. */
    public static synchronized int playingDuration() {
        return player != null && player.isPlaying() ? player.getDuration() : -1;
    }

    /**
     * Loads the list on first use; a repeated entry in the list does not change the result.
     */
    public static boolean isAdUnit(String adUnit) {
        if (AppState.adUnitIds.size() == 0)
            AppState.loadAdUnitIds();
        if (AppState.adUnitIds.contains(adUnit))
            return true;
        return false;
    }

    /**
     * Appends without clearing, so calling this while the list already has entries adds the same
     * ids again.
     */
    public static void loadAdUnitIds() {
        AppState.adUnitIds.add("ca-app-pub-0000000000000000/0000000001");
        AppState.adUnitIds.add("ca-app-pub-0000000000000000/0000000002");
        AppState.adUnitIds.add("ca-app-pub-0000000000000000/0000000003");
        AppState.adUnitIds.add("ca-app-pub-0000000000000000/0000000003");
        AppState.adUnitIds.add("ca-app-pub-0000000000000000/0000000004");
    }

}
