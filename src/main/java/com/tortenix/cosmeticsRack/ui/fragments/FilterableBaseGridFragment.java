/*
 * Grid form of the filterable fragment. It supplies the grid layout, gives the grid to the base
 * class as its row view, and forwards row clicks to onGridItemClick, which subclasses must
 * implement.
 */
package com.tortenix.cosmeticsRack.ui.fragments;

import android.widget.AbsListView;
import android.widget.GridView;

import com.tortenix.cosmeticsRack.R;

/**
 * The grid form of FilterableBaseFragment.
 */
public abstract class FilterableBaseGridFragment<E> extends FilterableBaseFragment<E> {

    /**
     * Set by the view binding after inflation; null before onCreateView and after unbind.
     */
    public GridView gridView;

    @Override
    int layout() {
        return R.layout.fragment_filterable_grid;
    }

    @Override
    AbsListView rows() {
        return gridView;
    }

    @Override
    void onRowClick(int position) {
        onGridItemClick(gridView, position);
    }

    public abstract void onGridItemClick(GridView grid, int position);
}
