/*
 * Extends BaseWsResult with a WsResult payload read from the uppercase JSON key WSResult.
 */
package e.h.x.f.shop.dto;

import org.codehaus.jackson.annotate.JsonProperty;

public class WsResultResponse extends BaseWsResult {

    /**
     * A fixed serialization id keeps serialized forms compatible across builds while it stays
     * unchanged; getSerialVersionUID exposes it statically.
     */
    private static final long serialVersionUID = 7928711858736656421L;

    @JsonProperty("WSResult")
    private WsResult wsresult;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public WsResult getWsresult() {
        return wsresult;
    }

    public void setWsresult(WsResult wsresult) {
        this.wsresult = wsresult;
    }
}
