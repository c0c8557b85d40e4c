/*
 * Reply type for queryTokenFlow, which adds the parsed page under data to the common response
 * fields.
 */
package e.h.x.f.d1.model;

import app.api.BaseResponse;

public class PointDetailResult extends BaseResponse {
    private PointDetailPage data;

    public PointDetailPage getData() {
        return data;
    }

    public void setData(PointDetailPage data) {
        this.data = data;
    }
}
