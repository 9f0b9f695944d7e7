/*
 * Serializable color entry with an id, a name, an item count and a hex string, each returned as
 * stored by its getter, so any of them may be null.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class Color implements Serializable {
    private static final long serialVersionUID = -6641293869899752036L;
    protected Integer item_color_id;
    protected String item_color_name;
    protected Integer item_count;
    protected String item_color_hex;

    public Integer getColorId() { return item_color_id; }
    public String getColorName() { return item_color_name; }
    public Integer getColorCount() { return item_count; }
    public String getColorHex() { return item_color_hex; }
}
