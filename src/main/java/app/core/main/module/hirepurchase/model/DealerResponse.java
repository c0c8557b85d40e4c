/*
 * Read-only holder for a dealer record on a BaseResponse: the outer object wraps one VenderInfo
 * with name, address, phone and email strings.
 */
package app.core.main.module.hirepurchase.model;

import app.api.BaseResponse;

/**
 * The dealer a hire-purchase device was sold by ("venderDTO").
 */
public class DealerResponse extends BaseResponse {
    private VenderInfo venderDTO;

    /**
     * Nothing in this class assigns venderDTO, so this returns null unless the field was filled
     * from outside.
     */
    public VenderInfo getVenderDTO() {
        return venderDTO;
    }

    public static class VenderInfo {
        private String venderName;
        private String address;
        private String mobil;
        private String email;

        public String getVenderName() {
            return venderName;
        }

        public String getAddress() {
            return address;
        }

        public String getMobil() {
            return mobil;
        }

        public String getEmail() {
            return email;
        }
    }
}
