package app.core.diag.model.shop.bean;

import java.util.ArrayList;

/*GEN*/
public class ShopInfo {
    public String addressCity;
    public String addressProvince;
    public String addressline1;
    public String addressline2;
    public ArrayList city;
    public ArrayList company_address;
    public String company_fullname;
    public String country;
    public ArrayList district;
    public String email;
    public String fax;
    public ArrayList province;
    public String shopPhoto;
    public String telephone;
    public String zip_code;

    // TYPE? getShopPhoto  ['diagnoseReport.setReportLogoPath(shopInfo.getShopPhoto());', 'mergedReport.setReportLogoPath(shopInfoTemp.getShopPhoto());']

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

    public ArrayList getCity() {
        return city;
    }

    public ArrayList getCompany_address() {
        return company_address;
    }

    public String getCompany_fullname() {
        return company_fullname;
    }

    public String getCountry() {
        return country;
    }

    public ArrayList getDistrict() {
        return district;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public ArrayList getProvince() {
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
}
