/*
 * Builds the saved-sites page as a two-column grid. Its adapter gets the database entries read
 * once each time the view is created, so sites saved later show only after the view is rebuilt.
 */
package com.pellatra.webviewapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Second page: the sites saved in the database, in the home grid's form.
 */
public final class BrowserFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout's root is the RecyclerView itself, so it is cast and returned with
        // no wrapper.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.frag_browser, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter starts the web screen through the host activity passed here.
        recyclerView.setAdapter(new SiteAdapter(new DatabaseHelper(getContext()).loadEntries(), getContext(), getActivity()));
        return recyclerView;
    }
}
