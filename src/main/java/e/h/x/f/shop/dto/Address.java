/*
 * Holds one user address bound from JSON by Jackson, with plain getters and setters. The annotated
 * fields map camelCase keys such as addressId and zipCode onto lowercase field names. The receiver
 * and telephone fields have no annotation, so they bind under their own names. The class is
 * Serializable, and AddressListResponse carries a list of these.
 */
package e.h.x.f.shop.dto;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/** User address info. */

public class Address implements Serializable {
    @JsonProperty("addressId")
    private int addressid;

    @JsonProperty("postAddress")
    private String postaddress;

    private String receiver;
    private String telephone;

    /**
     * The zip code is stored as a String, so a value with leading zeros keeps them.
     */
    @JsonProperty("zipCode")
    private String zipcode;

    public int getAddressid() {
        return addressid;
    }

    public String getPostaddress() {
        return postaddress;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setAddressid(int addressid) {
        this.addressid = addressid;
    }

    public void setPostaddress(String postaddress) {
        this.postaddress = postaddress;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
