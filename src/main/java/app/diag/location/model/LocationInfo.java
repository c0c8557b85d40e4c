/*
 * Carries one position fix as plain data: coordinates, a full address line, the address split into
 * parts, the source type and a time stamp. Every field is public and also has a getter and a
 * setter, so writing a field directly and calling its setter have the same effect.
 */
package app.diag.location.model;

/**
 * One position fix: coordinates, the address parts the locating service gave, the source type
 * ("BD" for the Baidu service) and the time the fix was taken (when the object was made).
 */
public class LocationInfo {
    /**
     * Coordinates start at 0.0, which cannot be told apart from a real fix at that point.
     */
    public double lat;
    public double lon;
    public String locationAddress;
    public String locationType;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    /**
     * Taken when the object is created, in milliseconds since the epoch; there is no setter, so
     * only a direct write to the field changes it.
     */
    public long locationTime = System.currentTimeMillis();

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    /**
     * Gives the creation time unless the public field was overwritten.
     */
    public long getLocationTime() {
        return locationTime;
    }
}
