package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.content.Context;

import com.tortenix.cosmeticsRack.core.UrlManager;
import com.tortenix.cosmeticsRack.core.serializables.Color;

import java.util.List;

/**
 * Adapter over colours showing name and count, filtered on the colour name. Without a location id
 * the count stands alone, e.g. "3 ".
 */
public class FilterableListByColorAdapter extends FilterableNamedListAdapter<Color> {
    private String locationIdentifier = "";

    public FilterableListByColorAdapter(Context context, List<Color> colors, Integer locationId) {
        super(context, colors);
        if (locationId != null) {
            locationIdentifier = new UrlManager().getLocationIdentifier(locationId);
        }
    }

    @Override
    String title(Color color) {
        return color.getColorName();
    }

    @Override
    String summary(Color color) {
        return color.getColorCount().toString() + " " + locationIdentifier;
    }

    @Override
    Integer id(Color color) {
        return color.getColorId();
    }
}
