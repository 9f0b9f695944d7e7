package com.tortenix.cosmeticsRack.ui.adapters.list;

import android.content.Context;

import com.tortenix.cosmeticsRack.core.UrlManager;
import com.tortenix.cosmeticsRack.core.serializables.Brand;

import java.util.List;

/**
 * Adapter over brands showing name and count, filtered on the brand name. Without a location id
 * the count stands alone, e.g. "3 ".
 */
public class FilterableListByBrandAdapter extends FilterableNamedListAdapter<Brand> {
    private String locationIdentifier = "";

    public FilterableListByBrandAdapter(Context context, List<Brand> brands, Integer locationId) {
        super(context, brands);
        if (locationId != null) {
            locationIdentifier = new UrlManager().getLocationIdentifier(locationId);
        }
    }

    @Override
    String title(Brand brand) {
        return brand.getBrandName();
    }

    @Override
    String summary(Brand brand) {
        return brand.getBrandCount().toString() + " " + locationIdentifier;
    }

    @Override
    Integer id(Brand brand) {
        return brand.getBrandId();
    }
}
