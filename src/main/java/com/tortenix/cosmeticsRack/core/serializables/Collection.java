/*
 * Serializable collection entry linking a collection id and name to the id of its owning brand,
 * exposed read-only; boxed ids mean getters may return null.
 */
package com.tortenix.cosmeticsRack.core.serializables;

import java.io.Serializable;

public class Collection implements Serializable {
        private static final long serialVersionUID = -6646742855569752036L;
        protected Integer brand_id;
        protected Integer collection_id;
        protected String collection_name;

        public Integer getCollectionId() { return collection_id; }
        public Integer getBrandId() {
            return brand_id;
        }
        public String getCollectionName() { return collection_name; }

}
