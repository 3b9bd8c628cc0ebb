/*
 * Shows a row of sections, each with a title and a circular icon button loaded by Glide, and sends
 * a tap on the row, icon or title to the store page for that section's app id. RecyclerView's
 * onCreateViewHolder and onBindViewHolder forward to inflateHolder and bindHolder, which index the
 * list by position. The list is kept by reference from the constructor, so getItemCount follows
 * whatever its owner puts in it.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mm.the_random_project.R;
import com.mm.the_random_project.profiles.AppState;
import com.mm.the_random_project.ui.CircleTransformation;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<randoming_modul_profile> sections;

    public SectionAdapter(Context context, ArrayList<randoming_modul_profile> sections) {
        this.sections = sections;
        this.context = context;
    }

    /**
     * Loads picPath into the button at 480 by 480 with CircleTransformation applied, and the logo
     * as placeholder and error image. It is skipped once the context is gone, and an
     * IllegalArgumentException from Glide is swallowed so the row still binds.
     */
    private void loadIcon(ImageButton imageButton, String picPath) {
        try {
            if (isContextAlive(context)) {
                Glide.with(context)
                        .load(picPath)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .override(480, 480)
                        .bitmapTransform(new CircleTransformation(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageButton);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Null gives false and a non-Activity context gives true. An Activity is checked for destroyed
     * or finishing only on API 17 and up, where isDestroyed exists, so below that it always
     * passes.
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

    public SectionViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.top_sections_random, parent, false);
        SectionViewHolder h = new SectionViewHolder(v);
        // Replaced in bindHolder, which sets a new listener on the same item view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return h;
    }

    public void bindHolder(SectionViewHolder holder, final int position) {
        holder.titleView.setText(sections.get(position).getTitle());
        loadIcon(holder.iconButton, sections.get(position).getImageUrl());
        // One listener, holding the position captured at bind, serves all three clickable views,
        // and a rebind for another position swaps it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.startAnimation(AppState.loadMilkshakeAnimation(context));

                // Falls back to the https store page only when no activity accepts the market URI.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + sections.get(position).getAppId())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + sections.get(position).getAppId())));
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
        holder.iconButton.setOnClickListener(onClickListener);
        holder.titleView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SectionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageButton iconButton;
        /**
         * Finds the button and the title once per inflated row, so binding only sets content.
         */
        public SectionViewHolder(View itemView) {
            super(itemView);
            iconButton = itemView.findViewById(R.id.imageButton_section);
            titleView = itemView.findViewById(R.id.txt_coment_categories);
        }
    }
}
