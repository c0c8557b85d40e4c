/*
 * Answer holding one Store under data; neither class has setters, so these values can only be
 * read, and each is null until set.
 */
package app.workorder.action;

import app.api.BaseResponse;

/**
 * The store that an order's creator belongs to.
 */
public class StoreInfo extends BaseResponse {
    private Store data;

    public Store getData() {
        return data;
    }

    public static class Store {
        private String store_id;
        private String store_name;

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
