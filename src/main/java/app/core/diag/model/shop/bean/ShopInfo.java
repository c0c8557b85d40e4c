/*
 * Carries a shop's address and contact details as public string fields, with getters and a Gson
 * serializer.
 */
package app.core.diag.model.shop.bean;

import com.google.gson.Gson;

/**
 * Gson uses the field names as they stand as JSON keys. Renaming a field such as zip_code or
 * company_fullname changes the JSON and stops text that is already stored from reading back into
 * that field.
 */
public class ShopInfo {
    public String addressCity;
    public String addressProvince;
    public String addressline1;
    public String addressline2;
    public String city;
    public String company_address;
    public String company_fullname;
    public String country;
    public String district;
    public String email;
    public String fax;
    public String province;
    public String shopPhoto;
    public String telephone;
    public String zip_code;


    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressProvince() {
        return addressProvince;
    }

    public String getAddressline1() {
        return addressline1;
    }

    public String getAddressline2() {
        return addressline2;
    }

    public String getCity() {
        return city;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_fullname() {
        return company_fullname;
    }

    public String getCountry() {
        return country;
    }

    public String getDistrict() {
        return district;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getProvince() {
        return province;
    }

    public String getShopPhoto() {
        return shopPhoto;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getZip_code() {
        return zip_code;
    }

    /** The shop as JSON, the form getShopInfo reads back. */
    public String toJson() {
        // A new Gson is made on each call. By default it leaves out null fields, so fields that
        // were never set do not appear in the text.
        return new Gson().toJson(this);
    }
}
