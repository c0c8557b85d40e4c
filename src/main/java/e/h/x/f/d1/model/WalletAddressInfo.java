/*
 * Carries the wallet record returned for a user: ids, contact details, keystore and the wallet
 * address. The address is stored twice, in address and purse_addr, and each setter copies its
 * value into the other so that both names read the same. version starts as "1" when nothing sets
 * it.
 */
package e.h.x.f.d1.model;

import app.api.BaseResponse;

public class WalletAddressInfo extends BaseResponse {
    private String communicate_id;
    private String user_id;
    private String purse_addr;
    private String version = "1";
    private String keystore;
    private String phone;
    private String address;
    private String email;

    public String getAddress() {
        return address;
    }

    /**
     * Keeps purse_addr in step with address. Only these two setters do this, so a value written
     * into one field any other way leaves the other unchanged.
     */
    public void setAddress(String address) {
        this.address = address;
        purse_addr = address;
    }

    public String getPurse_addr() {
        return purse_addr;
    }

    public void setPurse_addr(String purse_addr) {
        this.purse_addr = purse_addr;
        address = purse_addr;
    }

    public String getCommunicate_id() {
        return communicate_id;
    }

    public void setCommunicate_id(String communicate_id) {
        this.communicate_id = communicate_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getKeystore() {
        return keystore;
    }

    public void setKeystore(String keystore) {
        this.keystore = keystore;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "WalletAddressInfo{" +
                "communicate_id='" + communicate_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", purse_addr='" + purse_addr + '\'' +
                ", version='" + version + '\'' +
                ", keystore='" + keystore + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
