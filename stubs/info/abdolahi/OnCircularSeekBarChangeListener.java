package info.abdolahi;

/**
 * Stand-in for the CircularMusicProgressBar library's listener, which no registry serves.
 */
public interface OnCircularSeekBarChangeListener {
    void onProgressChanged(CircularMusicProgressBar circularBar, int progress, boolean fromUser);

    void onClick(CircularMusicProgressBar circularBar);

    void onLongPress(CircularMusicProgressBar circularBar);
}
