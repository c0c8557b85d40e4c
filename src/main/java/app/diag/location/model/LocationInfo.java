package app.diag.location.model;

import java.util.ArrayList;

/*GEN*/
public class LocationInfo {
    public ArrayList city;
    public ArrayList district;
    public String lat;
    public String locationAddress;
    public String locationTime;
    public String lon;
    public ArrayList province;
    public String locationType;

    // TYPE? getLat  ['latitude = String.valueOf(info.getLat());', 'requestParams.put("lat", String.valueOf(locationInfo.getLat()));']

    // TYPE? getLocationTime  ['if (locationInfo == null || (model.getCurrentTime() - locationInfo.getLocationTime() >= 5 * 60 * 1000)) {']

    // TYPE? getLon  ['longitude = String.valueOf(info.getLon());', 'requestParams.put("lon", String.valueOf(locationInfo.getLon()));']

    public ArrayList getCity() {
        return city;
    }

    public ArrayList getDistrict() {
        return district;
    }

    public String getLat() {
        return lat;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public String getLon() {
        return lon;
    }

    public ArrayList getProvince() {
        return province;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
