/*
 * Shows a list of profiles as grid cells, each with a title and a picture loaded by Glide, and
 * sends taps to the store page for the profile's app id. RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which pass straight to inflateHolder and bindHolder. bindHolder reads the list
 * by position, so the size from getItemCount and the list given to the constructor must stay in
 * step. The list is kept by reference, so its owner's changes appear once the adapter is notified.
 */
package com.mm.the_random_project.main_views_random;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mm.the_random_project.R;
import com.mm.the_random_project.profiles.AppState;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter  {
    int viewType = 1;
    private Context context;
    private ArrayList<randoming_modul_profile> profiles;

    public AppListAdapter(Context context, ArrayList<randoming_modul_profile> appProfiles) {
        this.profiles = appProfiles;
        this.context = context;
    }

    /**
     * Loads picPath into imageView at 480 by 480 pixels, with the logo as both placeholder and
     * error image, and caches on disk with DiskCacheStrategy.ALL. No request is made once the
     * context is gone, and an IllegalArgumentException from Glide is swallowed so binding carries
     * on.
     */
    private void loadImage(ImageView imageView, String picPath) {
        try {
            if (isContextAlive(context)) {
                Glide.with(context)
                        .load(picPath)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .override(480, 480)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * A null context counts as dead and any non-Activity context as alive. An Activity is dead
     * once destroyed or finishing, but this is tested only from API 17, because isDestroyed is
     * absent below it, so older devices always get true.
     */
    public static boolean isContextAlive(Context context){
        if(context==null){
            return false;
        }
        if(context instanceof Activity){
            final Activity activity = (Activity) context;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                if(activity.isDestroyed() || activity.isFinishing()){
                    return false;
                }
            }
        }

        return true;
    }

    public AppViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.grid_profile1_random_app, parent, false);
        AppViewHolder h = new AppViewHolder(v);
        // This empty listener is replaced when bindHolder sets the item view's own listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return h;
    }

    public void bindHolder(AppViewHolder holder, final int position) {
        holder.titleView.setText(profiles.get(position).getTitle());
        loadImage(holder.iconView, profiles.get(position).getImageUrl());
        // The row, the icon and the heart button share one listener that captures position at bind
        // time, so each rebind installs a new one.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.startAnimation(AppState.loadMilkshakeAnimation(context));

                // Tries the store app through the market scheme first; when no activity handles
                // it, the same id opens as a web page.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + profiles.get(position).getAppId())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + profiles.get(position).getAppId())));
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
        holder.iconView.setOnClickListener(onClickListener);
        holder.loveButton.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return profiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        ImageButton loveButton;
        public AppViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_app_title);
            iconView = itemView.findViewById(R.id.aimg_ads_in_row);
            loveButton = itemView.findViewById(R.id.donw_loveCount);

        }
    }
}
