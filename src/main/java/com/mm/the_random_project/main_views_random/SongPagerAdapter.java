/*
 * Builds one pager page per track, showing a cleaned file name, the duration, a play or pause
 * icon, a ripple and a VU meter. A tap on the row or on the whole page flips that track's selected
 * flag, stores the index and the track in AppState's static fields, calls the listener's onPlay or
 * onPause with the position, and notifies the adapter. Every page reports POSITION_NONE, so
 * notification rebuilds all pages, and what a page shows after a tap comes from the track list
 * rather than from the view just changed.
 */
package com.mm.the_random_project.main_views_random;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.mm.the_random_project.R;
import com.mm.the_random_project.models.TrackModels;
import com.mm.the_random_project.profiles.AppState;
import com.skyfishjy.library.RippleBackground;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.List;

class SongPagerAdapter extends PagerAdapter {

    Context context;
    PlaybackListener listener;
    int selectedPosition = -1;
    List<TrackModels.Track> tracks;
    private LayoutInflater inflater;


    public SongPagerAdapter(List<TrackModels.Track> tracks, Context context, PlaybackListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.tracks = tracks;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged, which is how a toggle redraws the icons from the selected flags.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View itemView = inflater.inflate(R.layout.content_list_item_random, container, false);

        final TextView titleView = itemView.findViewById(R.id.title);
        final TextView durationView = itemView.findViewById(R.id.duration);
        final TrackModels.Track track = tracks.get(position);
        final LinearLayout linearLayout = itemView.findViewById(R.id.liner_mucis_view);
        final ImageView imageView = itemView.findViewById(R.id.ib_play_circle);
        final RippleBackground content = itemView.findViewById(R.id.content);
        final VuMeterView vumeter = itemView.findViewById(R.id.vumeter);
        // A row tap flips only this track's flag, and other tracks keep theirs. Both branches set
        // AppState.currentIndex and currentTrack before calling the listener, so the listener can
        // read them.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.currentIndex = position;
                if (track.isSelected()) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.music_icons));
                    tracks.get(position).setSelected(false);
                    AppState.currentTrack = tracks.get(position);
                    listener.onPause(position);
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.random_pausee));
                    tracks.get(position).setSelected(true);
                    notifyDataSetChanged();
                    AppState.currentTrack = tracks.get(position);
                    listener.onPlay(position);
                }
                notifyDataSetChanged();
            }
        });

        if (tracks.get(position).isSelected()) {
            titleView.setTextColor(Color.parseColor("#000000"));
            content.startRippleAnimation();
            vumeter.setVisibility(View.VISIBLE);
        } else {
            vumeter.setVisibility(View.INVISIBLE);
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            titleView.setTextColor(Color.parseColor("#ffffff"));
        }

        vumeter.setVisibility(View.VISIBLE);
        final TrackModels.Track item = tracks.get(position);
        // Strips every digit and then the last extension; e.g. "03 Song 2.mp3" becomes " Song .mp"
        // after the first step, then " Song " after the second, with its spaces kept.
        titleView.setText(item.getFileName().replaceAll("[0-9]", "").replaceFirst("[.][^.]+$", ""));
        // formatElapsedTime reads the value as seconds, so a duration of 125 shows as "02:05".
        durationView.setText(DateUtils.formatElapsedTime(item.getDuration()));
        int iconRes = item.isSelected()
                ? R.drawable.random_pausee
                : R.drawable.music_icons;
        imageView.setImageDrawable(context.getResources().getDrawable(iconRes));
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        // A tap on the page plays the shake animation before toggling. item is the same object
        // tracks.get(position) returned when this page was built.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                vumeter.setVisibility(View.VISIBLE);
                view.startAnimation(AppState.loadMilkshakeAnimation(context));
                AppState.currentIndex = position;
                if (item.isSelected()) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.music_icons));
                    tracks.get(position).setSelected(false);
                    notifyDataSetChanged();
                    AppState.currentTrack = tracks.get(position);
                    listener.onPause(position);
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.random_pausee));
                    tracks.get(position).setSelected(true);
                    notifyDataSetChanged();
                    AppState.currentTrack = tracks.get(position);
                    listener.onPlay(position);
                }
            }
        });

        // The view itself is returned as the page key, matching the identity test in
        // isViewFromObject.
        container.addView(itemView, 0);
        return itemView;
    }


}
