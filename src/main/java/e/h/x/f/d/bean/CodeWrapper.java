/*
 * Response bean that nests a CodeList one level down as its data payload.
 */
package e.h.x.f.d.bean;

import app.api.BaseResponse;

public class CodeWrapper extends BaseResponse {
    /**
     * code列表
     */
    private CodeList data;

    public CodeList getData() {
        return data;
    }

    public void setData(CodeList data) {
        this.data = data;
    }
}
