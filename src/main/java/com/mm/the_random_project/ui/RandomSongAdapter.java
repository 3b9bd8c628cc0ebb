/*
 * Shows a list of tracks as rows in a RecyclerView, where tapping a row toggles that track between
 * playing and paused and a heart button toggles its favorite flag. Each toggle changes the Track
 * object in place, records the track and its position in AppState, and calls the matching
 * PlaybackListener method. Rows are bound with their own holders, which are never recycled, and
 * the styling of each row follows the track's selected flag. Ad views are placed on rows at
 * positions 4, 8, 12 and so on, cycling through four views with one counter shared across all
 * binds.
 */
package com.mm.the_random_project.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mm.the_random_project.R;
import com.mm.the_random_project.profiles.AppState;
import com.mm.the_random_project.models.TrackModels.Track;
import com.mm.the_random_project.main_views_random.PlaybackListener;
import com.skyfishjy.library.RippleBackground;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;

public class RandomSongAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list; favorite and selected flags are changed on these Track objects directly,
     * so the caller sees the changes.
     */
    public final ArrayList<Track> songs;
    Context context;
    PlaybackListener listener;
    /**
     * Starts false and is set only by a tap on musicView; nothing here sets it back to false.
     */
    boolean userSelected;
    /**
     * Runs 1, 2, 3, 4 and then back to 1, moving on each time a row at an ad position is bound, so
     * the ad view a row gets depends on bind order, not on its position.
     */
    int adSlot = 1;
    /**
     * Gets one entry per ad bind, so a position that is bound again is added again.
     */
    ArrayList<Integer> adPositions;

    public RandomSongAdapter(ArrayList<Track> songs, Context context, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
        this.songs = songs;
        adPositions = new ArrayList<>();
    }

    public SongViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_list_item_random, parent, false);
        return new SongViewHolder(view);
    }

    void loadAd(AdView adview) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request is sent only when AppState.isAdUnit accepts this view's ad unit id;
        // otherwise the view is left without an ad.
        if (AppState.isAdUnit(adview.getAdUnitId())) {
            adview.loadAd(adRequest);
        }
    }


    public void bindView(final SongViewHolder holder, final int position) {
        // Each row keeps its own holder, so listeners, ad views and styling set here never carry
        // over to another position.
        holder.setIsRecyclable(false);
        // Only favorites get their icon set here; other rows keep the icon the layout gives them.
        if (songs.get(position).isFavorite()) {
            holder.favButton.setImageResource(R.drawable.random_favme);
        }

        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was captured when the row was bound, so it is the index the
                // listener receives.
                if (songs.get(position).isFavorite()) {
                    holder.favButton.setImageResource(R.drawable.un_fav);
                    songs.get(position).setFavorite(false);
                    listener.onRemoveFavorite(position);
                } else {
                    songs.get(position).setFavorite(true);
                    holder.favButton.setImageResource(R.drawable.random_favme);
                    listener.onAddFavorite(position);

                }
            }
        });


        // Tapping the track area flips only this track's selected flag and then rebinds every row,
        // so all rows restyle from their flags at once.
        holder.musicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once set, each bind of the playing row records it in AppState.playingIndex.
                userSelected = true;
                v.startAnimation(AppState.loadMilkshakeAnimation(context));

                AppState.currentIndex = position;
                // holder.song is the Track from the last bind of this row, the same object as
                // songs.get(position).
                if (holder.song.isSelected()) {
                    holder.playCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.music_icons));
                    songs.get(position).setSelected(false);
                    AppState.currentTrack = songs.get(position);
                    listener.onPause(position);
                } else {
                    holder.playCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.random_big_paus));
                    songs.get(position).setSelected(true);
                    AppState.currentTrack = songs.get(position);
                    listener.onPlay(position);
                }
                notifyDataSetChanged();

            }
        });

        // Selected rows get the pause icon, gradient background, amber title, running ripple and
        // visible VU meter; unselected rows get the reverse, with the play icon and a white title.
        if (songs.get(position).isSelected()) {
            Log.e("playnow", String.valueOf(position));
            holder.playCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.random_big_paus));
            holder.itemView.setBackgroundResource(R.drawable.random_gradient_3);
            holder.title.setTextColor(Color.parseColor("#FFB400"));
            holder.contentRipple.startRippleAnimation();
            holder.vuMeter.setVisibility(View.VISIBLE);

        } else if (!songs.get(position).isSelected()) {
            Log.e("stopnow", String.valueOf(position));
            holder.vuMeter.setVisibility(View.INVISIBLE);
            holder.musicView.setBackgroundColor(Color.TRANSPARENT);
            holder.title.setTextColor(Color.parseColor("#ffffff"));
            holder.contentRipple.stopRippleAnimation();
            holder.playCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.random_pig_play));

        }

        Log.e("_last_pos=", String.valueOf(AppState.playingIndex));
        // The inline ad stays hidden unless the ad branch below chooses it for this row.
        holder.inlineAdView.setVisibility(View.GONE);
        holder.song = songs.get(position);
        // Strips every digit and then the last extension, so "01 Song 2.mp3" becomes " Song .mp3"
        // and then " Song ".
        holder.title.setText(holder.song.getFileName().replaceAll("[0-9]", "").replaceFirst("[.][^.]+$", ""));
        // formatElapsedTime reads its argument as seconds, so 185 is shown as 03:05.
        holder.duration.setText(DateUtils.formatElapsedTime(holder.song.getDuration()));
        holder.playCircle.setImageDrawable(holder.song.isSelected() ? context.getResources().getDrawable(R.drawable.random_big_paus) : context.getResources().getDrawable(R.drawable.random_pig_play));

        // Returning true consumes the long press, so releasing it does not also fire the click
        // listener.
        holder.musicView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });


        // The menu button only animates and reports the position; it does not change the track's
        // flags.
        holder.playCircleMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AppState.loadMilkshakeAnimation(context));
                listener.onSelect(position);

            }
        });


        // Same toggle as the track area, but it refreshes only this row with notifyItemChanged and
        // leaves userSelected unchanged.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AppState.loadMilkshakeAnimation(context));
                AppState.currentIndex = position;
                if (holder.song.isSelected()) {
                    holder.playCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.random_pig_play));
                    songs.get(position).setSelected(false);
                    notifyItemChanged(position);
                    AppState.currentTrack = songs.get(position);
                    listener.onPause(position);
                } else {
                    holder.playCircle.setImageDrawable(context.getResources().getDrawable(R.drawable.random_big_paus));
                    songs.get(position).setSelected(true);
                    notifyItemChanged(position);
                    AppState.currentTrack = songs.get(position);
                    listener.onPlay(position);
                }
            }
        });


        // Every fourth row shows one of the four ad views in turn
        if (position > 1) {
            // With position above 1 and divisible by 4, the ad rows are 4, 8, 12 and so on;
            // binding them in order gives the inline view, adViewOne, adViewTwo and adViewThree,
            // and the fifth such bind starts again with the inline view.
            if (position % 4 == 0) {
                if (adSlot == 1) {
                    holder.inlineAdView.setVisibility(View.VISIBLE);
                    // The three views not chosen for this slot are destroyed and hidden, so at
                    // most one ad view is visible in the row.
                    holder.adViewOne.destroy();
                    holder.adViewTwo.destroy();
                    holder.adViewThree.destroy();
                    holder.adViewOne.setVisibility(View.GONE);
                    holder.adViewTwo.setVisibility(View.GONE);
                    holder.adViewThree.setVisibility(View.GONE);
                    loadAd(holder.inlineAdView);
                    Log.e("Add_index=", adSlot + ",pos=" + position);
                    adSlot++;
                    adPositions.add(position);
                    // Returning here means this row does not reach the playingIndex update at the
                    // end of the method.
                    return;
                } else if (adSlot == 2) {
                    holder.adViewOne.setVisibility(View.VISIBLE);
                    holder.inlineAdView.destroy();
                    holder.adViewTwo.destroy();
                    holder.adViewThree.destroy();
                    holder.inlineAdView.setVisibility(View.GONE);
                    holder.adViewTwo.setVisibility(View.GONE);
                    holder.adViewThree.setVisibility(View.GONE);
                    loadAd(holder.adViewOne);
                    Log.e("Add_index=", adSlot + ",pos=" + position);
                    adSlot++;
                    adPositions.add(position);
                    return;
                } else if (adSlot == 3) {
                    holder.adViewTwo.setVisibility(View.VISIBLE);
                    holder.inlineAdView.destroy();
                    holder.adViewOne.destroy();
                    holder.adViewThree.destroy();
                    holder.inlineAdView.setVisibility(View.GONE);
                    holder.adViewOne.setVisibility(View.GONE);
                    holder.adViewThree.setVisibility(View.GONE);
                    loadAd(holder.adViewTwo);
                    Log.e("Add_index=", adSlot + ",pos=" + position);
                    adSlot++;
                    adPositions.add(position);
                    return;
                } else if (adSlot == 4) {
                    // This slot has no return, so after placing the ad the row still reaches the
                    // playingIndex check below.
                    holder.adViewThree.setVisibility(View.VISIBLE);
                    holder.inlineAdView.destroy();
                    holder.adViewTwo.destroy();
                    holder.adViewOne.destroy();
                    holder.inlineAdView.setVisibility(View.GONE);
                    holder.adViewTwo.setVisibility(View.GONE);
                    holder.adViewOne.setVisibility(View.GONE);
                    loadAd(holder.adViewThree);
                    Log.e("Add_index=", adSlot + ",pos=" + position);
                    adPositions.add(position);
                    // Resetting to 1 starts the cycle again at the inline ad view for the next ad
                    // row.
                    adSlot = 1;
                }
            }
        }

        // Since notifyDataSetChanged rebinds every row, when more than one track is selected the
        // last one bound sets playingIndex.
        if (userSelected && holder.song.isSelected()) {
            AppState.playingIndex = position;
            Log.e("final_lastpos=", String.valueOf(AppState.playingIndex));
        }

    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates a SongViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Looks up the row's views once when it is inflated; song is filled in by each bind and read
     * by the click listeners.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView title;
        public final TextView duration;
        public ImageView playCircle;
        ImageView playCircleMenu;
        VuMeterView vuMeter;
        RippleBackground contentRipple;
        public Track song;
        public LinearLayout musicView;
        /**
         * The four ad views of a row, of which the ad branch in bindView shows at most one.
         */
        public AdView inlineAdView, adViewOne, adViewTwo, adViewThree;
        ImageButton favButton;

        public SongViewHolder(View view) {
            super(view);
            rootView = view;
            playCircleMenu = view.findViewById(R.id.ib_play_circle_menu);
            vuMeter = view.findViewById(R.id.vumeter);
            favButton = view.findViewById(R.id.ib_fav);
            musicView = view.findViewById(R.id.liner_mucis_view);
            inlineAdView = view.findViewById(R.id.ads_in_adapter);
            adViewOne = view.findViewById(R.id.adView1);
            adViewTwo = view.findViewById(R.id.adView2);
            adViewThree = view.findViewById(R.id.adView3);
            title = view.findViewById(R.id.title);
            duration = view.findViewById(R.id.duration);
            playCircle = view.findViewById(R.id.ib_play_circle);
            contentRipple = view.findViewById(R.id.content);

        }
    }
}
