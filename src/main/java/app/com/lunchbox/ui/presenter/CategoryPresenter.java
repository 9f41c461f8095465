/*
 * Builds the category section: it inflates category_view and fills its vertical RecyclerView from
 * a list held here and given to MainAdapter. swapData clears and refills that list in place, then
 * notifies the adapter. The option callback is handed to MainAdapter for its rows.
 */
package app.com.lunchbox.ui.presenter;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.com.lunchbox.R;
import app.com.lunchbox.module.Category;
import app.com.lunchbox.ui.adapters.MainAdapter;
import app.com.lunchbox.ui.helpers.OnOptionClicked;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter {

    ViewGroup mParent;
    OnOptionClicked opteionClicked;
    MainAdapter mainAdapter;
    private View view;
    private NestedScrollView contentMain;
    private final RecyclerView mRecyclerView;
    private ArrayList<Category> data = new ArrayList<>();


    public CategoryPresenter(Activity context, ViewGroup parent, OnOptionClicked optrionClicked) {
        view = LayoutInflater.from(context).inflate(R.layout.category_view, parent,false);
        mParent = parent;
        opteionClicked = optrionClicked;
        contentMain = (NestedScrollView) view.findViewById(R.id.content_main);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Nested scrolling is off, so the enclosing NestedScrollView does the scrolling for the
        // list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The adapter is given the very list that swapData later clears and refills before
        // notifyDataSetChanged.
        mainAdapter = new MainAdapter(context, data, optrionClicked);
        mRecyclerView.setAdapter(mainAdapter);

    }

    public View getView() {
        return view;
    }




    /**
     * Returns the live list, not a copy.
     */
    public List<Category> getData() {
        return data;
    }

    public void swapData(ArrayList<Category> categories) {
        // A null or empty input is ignored, leaving the current categories and the adapter
        // untouched.
        if (categories != null && !categories.isEmpty()) {
            data.clear();
            data.addAll(categories);
            mainAdapter.notifyDataSetChanged();
        }

    }
}
