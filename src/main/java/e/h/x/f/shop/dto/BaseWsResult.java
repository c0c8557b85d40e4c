package e.h.x.f.shop.dto;

import java.io.Serializable;

/**
 * Base of the web-service shaped answers (the UnionPay order answer).
 */
public class BaseWsResult implements Serializable {
}
