package com.tortenix.cosmeticsRack.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Rows of E that pull-to-refresh reloads, with a filter field above them. mode picks the list
 * (0 rack, 1 wishlist, 2 swaplist, 3 database, 4 and 5 search), filter and filterId narrow it to
 * a brand (1), colour (2) or type (3). The list and grid forms differ only in their rows.
 */
public abstract class FilterableBaseFragment<E> extends BaseFragment {

    protected List<E> items;
    public View filterLayout;
    public EditText filterField;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    /** The filter field's listener for the adapter now shown; each display replaces it. */
    protected TextWatcher filterWatcher;

    protected Integer mode = 0;
    protected Integer filter = 0;
    protected Integer filterId = 0;
    protected String searchString;
    protected int selectedItem;

    private Unbinder unbinder;

    abstract int layout();

    abstract AbsListView rows();

    abstract void onRowClick(int position);

    public abstract void onDoRefresh();

    public void setType(Integer mode) {
        this.mode = mode;
    }

    public void setFilter(Integer filter, Integer filterId) {
        this.filter = filter;
        this.filterId = filterId;
    }

    public void setSearchString(String search) {
        this.searchString = search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        rows().setEmptyView(emptyView);
        rows().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                onRowClick(position);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onDoRefresh();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setEmptyText(int resId) {
        emptyView.setText(resId);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void showList() {
        if (rows() != null) {
            rows().setVisibility(View.VISIBLE);
        }
    }
}
