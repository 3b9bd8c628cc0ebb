package com.mm.the_random_project.main_views_random;

/**
 * Callbacks from the song rows and the track pager; position is the index in the track list.
 */
public interface PlaybackListener {
    void onPlay(int position);
    void onPause(int position);
    void onSelect(int position);
    void onAddFavorite(int position);
    void onRemoveFavorite(int position);
}
