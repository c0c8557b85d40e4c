package core.common.app.module.version.model;

import app.api.BaseResponse;

/**
 * A released app version (the wallet app's): code 0 with data carrying its download URL.
 */
public class VisionInfo extends BaseResponse {
    private VisionData data;

    public VisionData getData() {
        return data;
    }

    public static class VisionData {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
