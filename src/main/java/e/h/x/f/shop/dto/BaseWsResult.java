package e.h.x.f.shop.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Base of the web-service shaped answers (the UnionPay order answer, the VDS ECU upload).
 */
public class BaseWsResult implements Serializable {
    /** The answer's "Detail" items (e.g. the ECUs of a VDS upload). */
    private List<?> detail;

    public List<?> getDetail() {
        return detail;
    }

    public void setDetail(List<?> detail) {
        this.detail = detail;
    }
}
