/*
 * Serializable snapshot of app-wide figures: an API version string, counts for the item database,
 * the rack, the wishlist and the swaplist, a total user count and two latest build numbers.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private static final long serialVersionUID = -6641228725498879036L;
    protected String api_version;
    /**
     * Every count is a boxed Integer, so a getter returns null rather than zero when its field was
     * never filled.
     */
    protected Integer item_db_count;
    protected Integer rack_item_count;
    protected Integer wishlist_item_count;
    protected Integer swaplist_item_count;
    protected Integer total_users;
    protected Integer latest_build;
    protected Integer latest_lite_build;

    public String getApiVersion() { return api_version; }
    public Integer getDBCount() { return item_db_count; }
    public Integer getMyRackCount() {
        return rack_item_count;
    }
    public Integer getMyWishlistCount() {
        return wishlist_item_count;
    }
    public Integer getMySwaplistCount() {
        return swaplist_item_count;
    }
    public Integer getUserCount() {
        return total_users;
    }
    public Integer getLatestBuild() { return latest_build; }
    public Integer getLatestLiteBuild() { return latest_lite_build; }
}
