/*
 * Serializable item record that combines catalogue data (name, brand, collection, color, two
 * types, barcode, ratings) with list membership flags and own, purchase and wear data. Most fields
 * are read through getters. A few setters change the id, the name, the three list flags, the
 * duplicate marker and the last-worn text in memory. All fields are boxed, so unset values come
 * back as null, and Boolean getters need a null check before unboxing.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class Item implements Serializable {
    private static final long serialVersionUID = -6640992851723952036L;
    protected Integer item_id;
    /**
     * total_item_count backs getItemCount, while the separate item_count below backs the brand,
     * color and type count getters.
     */
    protected Integer total_item_count;
    protected String item_name;
    protected String item_collection_name;
    protected String item_barcode;
    protected Integer item_color_code;
    protected String item_brand_name;
    protected String item_color_name;
    protected String item_type_name;
    protected String item_type_name_2;
    protected Boolean in_rack;
    protected Boolean in_swaplist;
    protected Boolean in_wishlist;
    /**
     * The my_rating_value pair and the rating_value pair are distinct fields: getMyRatingValue1/2
     * return the former, and getRatingOne/Two return the latter alongside rating_count_1/2.
     */
    protected Double my_rating_value_1;
    protected Double my_rating_value_2;
    /**
     * own_count (getMyOwnCount) and owned_count (getOwnerCount) are separate fields, and
     * own_count_string holds a text form read through getMyOwnCountString.
     */
    protected Integer own_count;
    protected String own_count_string;
    protected Integer purchase_date;
    protected String purchase_date_string;
    protected Integer rating_count_1;
    protected Integer rating_count_2;
    protected Double rating_value_1;
    protected Double rating_value_2;
    protected Boolean is_rated;
    protected String item_note;
    protected String item_comment;
    protected String item_last_worn;
    protected Integer worn_count;
    protected String status;
    protected String status_date;
    protected Integer owned_count;
    protected Integer wanted_count;
    protected String image_path;
    protected String item_rack_status;
    protected Integer item_count;
    protected Integer worn_timestamp;
    /**
     * Held as an Integer rather than a Boolean; setDuplicate stores whatever value it receives.
     */
    protected Integer is_duplicate;
    protected Integer mfd_year;

    public Integer getItemId() { return item_id; }
    public void setItemId(Integer itemId) { this.item_id = itemId; }
    public String getItemName() { return item_name; }
    public void setItemName(String itemName) { this.item_name = itemName; }
    public String getItemCollection() { return item_collection_name; }
    public String getBarcode() {
        return item_barcode;
    }
    public Integer getColorCode() {
        return item_color_code;
    }
    public String getBrandName() {
        return item_brand_name;
    }
    public String getColorName() { return item_color_name; }
    public String getTypeName() { return item_type_name; }
    public String getType2Name() { return item_type_name_2; }
    /**
     * Returns the boxed flag, so unboxing it into a boolean throws NullPointerException when the
     * field was never set.
     */
    public Boolean getRackState() {
        return in_rack;
    }
    public Boolean getSwaplistState() {
        return in_swaplist;
    }
    public Boolean getWishlistState() {
        return in_wishlist;
    }
    public Double getMyRatingValue1() { return my_rating_value_1; }
    public Double getMyRatingValue2() { return my_rating_value_2; }
    public Integer getMyOwnCount() { return own_count; }
    public String getMyOwnCountString() { return own_count_string; }
    public Integer getPurchaseDate() { return purchase_date; }
    public String getPurchaseDateString() {return purchase_date_string; }
    public String getStatusDate() { return status_date; }
    public Integer getRatingOneCount() {
        return rating_count_1;
    }
    public Integer getRatingTwoCount() { return rating_count_2; }
    public Double getRatingOne() { return rating_value_1; }
    public Double getRatingTwo() { return rating_value_2; }
    public Boolean getIsRated() { return is_rated; }
    public String getItemNote() {
        return item_note;
    }
    public String getItemComment() { return item_comment; }
    public String getItemLastWorn() {
        return item_last_worn;
    }
    /**
     * Returns total_item_count, not item_count.
     */
    public Integer getItemCount() {
        return total_item_count;
    }
    public Integer getOwnerCount() { return owned_count; }
    public Integer getWantCount() {
        return wanted_count;
    }
    public String getImage() { return image_path; }
    public String getRackStatus() { return item_rack_status; }
    /**
     * This getter, getColorCount and getTypeCount all return the same item_count field, so the
     * three always agree.
     */
    public Integer getBrandCount() {
        return item_count;
    }
    public Integer getColorCount() {
        return item_count;
    }
    public Integer getTypeCount() {
        return item_count;
    }
    public Integer getWornCount() { return worn_count; }
    public Integer getWornTimestamp() {
        return worn_timestamp;
    }
    public Integer getIsDuplicate() {
        return is_duplicate;
    }
    public Integer getMfdYear() {
        return mfd_year;
    }
    public String getStatus() {
        return status;
    }
    /**
     * These setters only overwrite the in-memory flag; nothing here sends the change anywhere.
     */
    public void setRackBoolean(Boolean rack) { in_rack = rack; }
    public void setWishlistBoolean(Boolean wishlist) { in_wishlist = wishlist; }
    public void setSwaplistBoolean(Boolean swaplist) { in_swaplist = swaplist; }
    public void setDuplicate(Integer isDuplicate) {
        is_duplicate = isDuplicate;
    }
    /**
     * Replaces the item_last_worn text but leaves worn_timestamp and worn_count unchanged, so they
     * can disagree with it afterwards.
     */
    public void setLastWornText(String lastWorn) {
        item_last_worn = lastWorn;
    }
}
