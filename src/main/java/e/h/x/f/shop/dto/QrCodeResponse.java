/*
 * Extends CyResult with a nested QrCodeData payload that holds a QR code string and the total
 * price. No annotations are used, so the keys resultData, qrCode and totalPrice bind by field or
 * accessor name.
 */
package e.h.x.f.shop.dto;

import java.io.Serializable;

public class QrCodeResponse extends CyResult {

    private QrCodeData resultData;

    public QrCodeData getResultData() {
        return resultData;
    }

    public void setResultData(QrCodeData resultData) {
        this.resultData = resultData;
    }

    /**
     * The class is static, so a JSON binder can create it without an enclosing QrCodeResponse
     * instance.
     */
    public static class QrCodeData implements Serializable {
        private String qrCode;
        private double totalPrice;//需支付总金额

        public String getQrCode() {
            return qrCode;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

    }
}
