package com.tortenix.cosmeticsRack.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tortenix.cosmeticsRack.R;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A pull-to-refresh grid of E with a filter field above it. mode picks the list (0 rack,
 * 1 wishlist, 2 swaplist, 3 database, 4 and 5 search), filter and filterId narrow it to a brand
 * (1), colour (2) or type (3).
 */
public abstract class FilterableBaseGridFragment<E> extends BaseFragment {

    protected List<E> items;
    public GridView gridView;
    public View filterLayout;
    public EditText filterField;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;

    protected Integer mode = 0;
    protected Integer filter = 0;
    protected Integer filterId = 0;
    protected String searchString;
    protected int selectedItem;

    private Unbinder unbinder;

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
        View view = inflater.inflate(R.layout.fragment_filterable_grid, container, false);
        unbinder = ButterKnife.bind(this, view);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                onGridItemClick(gridView, position);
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
        if (gridView != null) {
            gridView.setVisibility(View.VISIBLE);
        }
    }

    public abstract void onGridItemClick(GridView grid, int position);

    public abstract void onDoRefresh();
}
