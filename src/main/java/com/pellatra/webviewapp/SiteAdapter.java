/*
 * Shows a list of sites as grid cells of icon and name, and turns a tap into opening web_veiw with
 * the site's address in the "link" extra. Before that, it shows MainFragment's shared interstitial
 * if one has loaded. The list is read by position on each bind and count.
 */
package com.pellatra.webviewapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of sites: icon and name; a tap shows the interstitial when one is loaded, then opens the
 * site's address in web_veiw.
 */
public final class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later changes reach getItemCount and the
     * binds; the grid redraws only when it is notified.
     */
    private List<SiteEntry> sites;
    private Context context;
    /**
     * The activity starts web_veiw; context inflates the cells and builds the intent.
     */
    private Activity activity;

    public SiteAdapter(List<SiteEntry> sites, Context context, Activity activity) {
        this.sites = sites;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_site, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the listener below captures this cell's site. The listener is set again on
        // every bind, so a recycled cell opens the site it now shows.
        final SiteEntry site = sites.get(position);
        holder.icon.setImageResource(site.iconRes);
        holder.name.setText(site.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ad that is still loading is skipped, not waited for.
                if (MainFragment.interstitialAd.isLoaded()) {
                    MainFragment.interstitialAd.show();
                }
                // Runs straight after show(), so the site opens without waiting for the ad to be
                // closed.
                activity.startActivity(new Intent(context, web_veiw.class).putExtra("link", site.url));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    /**
     * Looks up the two views once per cell, so each bind only sets them.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_site);
            name = itemView.findViewById(R.id.name_site);
        }
    }
}
