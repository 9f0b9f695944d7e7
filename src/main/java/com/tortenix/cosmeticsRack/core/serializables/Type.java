/*
 * Serializable item type entry with an id, a name and an item count, each exposed read-only; unset
 * fields come back as null.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class Type implements Serializable {
    private static final long serialVersionUID = -6641292884099752036L;
    protected Integer item_type_id;
    protected Integer item_count;
    protected String item_type_name;

    public Integer getTypeId() { return item_type_id; }
    public String getTypeName() {
        return item_type_name;
    }
    public Integer getTypeCount() {
        return item_count;
    }
}
