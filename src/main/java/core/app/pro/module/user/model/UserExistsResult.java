package core.app.pro.module.user.model;

import app.api.BaseResponse;

/**
 * Whether a user name is taken: data.is_exists is 1 when it is.
 */
public class UserExistsResult extends BaseResponse {
    private ExistsData data;

    public ExistsData getData() {
        return data;
    }

    public static class ExistsData {
        private int is_exists;

        public int getIs_exists() {
            return is_exists;
        }
    }
}
