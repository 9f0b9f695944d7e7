/*
 * Serializable brand entry holding an id, a display name and an item count, all boxed so each
 * getter can return null; nothing here sets them.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class Brand implements Serializable {
        private static final long serialVersionUID = -6646742855569752036L;
        protected Integer item_brand_id;
        protected Integer item_count;
        protected String item_brand_name;

        public Integer getBrandId() { return item_brand_id; }
        public Integer getBrandCount() {
            return item_count;
        }
        public String getBrandName() { return item_brand_name; }

}
