/*
 * Carries one diagnosis-history vehicle record between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in the same order: the eighteen
 * strings first, then selectState as an int, then timeStamplong as a long. This order is not the
 * order in which the fields are declared. CREATOR is how the platform rebuilds an instance from a
 * Parcel. The fields are public and can be read directly or through the getters, and
 * setSelectState is the only setter. getShowPackageName derives a display label from car_name, vin
 * and menuPath.
 */
package com.renvenix.x431pro.module.history.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class VehicleInfo implements Parcelable {
    public String car_name;
    public String charSet;
    public String color;
    public String diagSoftVersion;
    public String engine;
    public String licenseNumber;
    public String mark;
    public String menuPath;
    public String mileage;
    public String model;
    public String numDTC;
    public String sn;
    public int selectState;
    public String timeStamp;
    /**
     * Held apart from the string timeStamp, and nothing in this class converts one into the other.
     */
    public long timeStamplong;
    public String vin;
    public String vehicleId;
    public String vehicleSoftVersion;
    public String vehicleUID;
    public String year;

    public VehicleInfo() {
    }

    /**
     * A Parcel is read by position, so this order must match writeToParcel exactly. A field added
     * or moved in only one of the two methods shifts every value after it into the wrong field.
     */
    protected VehicleInfo(Parcel in) {
        car_name = in.readString();
        charSet = in.readString();
        color = in.readString();
        diagSoftVersion = in.readString();
        engine = in.readString();
        licenseNumber = in.readString();
        mark = in.readString();
        menuPath = in.readString();
        mileage = in.readString();
        model = in.readString();
        numDTC = in.readString();
        sn = in.readString();
        timeStamp = in.readString();
        vin = in.readString();
        vehicleId = in.readString();
        vehicleSoftVersion = in.readString();
        vehicleUID = in.readString();
        year = in.readString();
        // The primitives are read after all the strings, as writeToParcel writes them, even though
        // selectState is declared between sn and timeStamp.
        selectState = in.readInt();
        timeStamplong = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so fields that were never set
        // still round-trip as null.
        dest.writeString(car_name);
        dest.writeString(charSet);
        dest.writeString(color);
        dest.writeString(diagSoftVersion);
        dest.writeString(engine);
        dest.writeString(licenseNumber);
        dest.writeString(mark);
        dest.writeString(menuPath);
        dest.writeString(mileage);
        dest.writeString(model);
        dest.writeString(numDTC);
        dest.writeString(sn);
        dest.writeString(timeStamp);
        dest.writeString(vin);
        dest.writeString(vehicleId);
        dest.writeString(vehicleSoftVersion);
        dest.writeString(vehicleUID);
        dest.writeString(year);
        dest.writeInt(selectState);
        dest.writeLong(timeStamplong);
    }

    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR, and the platform uses it to rebuild
     * instances and arrays.
     */
    public static final Creator<VehicleInfo> CREATOR = new Creator<VehicleInfo>() {
        @Override
        public VehicleInfo createFromParcel(Parcel in) {
            return new VehicleInfo(in);
        }

        @Override
        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };


    public String getCar_name() {
        return car_name;
    }

    public String getCharSet() {
        return charSet;
    }

    public String getColor() {
        return color;
    }

    public String getDiagSoftVersion() {
        return diagSoftVersion;
    }

    public String getEngine() {
        return engine;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getMark() {
        return mark;
    }

    public String getMenuPath() {
        return menuPath;
    }

    public String getMileage() {
        return mileage;
    }

    public String getModel() {
        return model;
    }

    public String getNumDTC() {
        return numDTC;
    }

    public String getSN() {
        return sn;
    }

    /** The serial number of the device that diagnosed the vehicle. */
    public String getSerialNo() {
        return sn;
    }

    /** The vehicle software the vehicle was diagnosed with: the history keeps it as the car name. */
    public String getPackageId() {
        return car_name;
    }

    public int getSelectState() {
        return selectState;
    }

    /**
     * The name the history shows for the vehicle's software (its car name, else its VIN), upper-cased
     * when upperCase is set and followed by the diagnosis session (the menu path) when withSession
     * is set; never null.
     */
    public String getShowPackageName(Context context, boolean upperCase, boolean withSession) {
        // car_name is used when it is non-empty, otherwise vin, and "" when vin is null too. For
        // example, car_name "" with vin "ABC" gives "ABC", and car_name null with vin null gives
        // "".
        String name = car_name != null && !car_name.isEmpty() ? car_name : (vin == null ? "" : vin);
        if (upperCase) {
            // Locale.ROOT keeps the result the same whatever the device language, which avoids
            // cases such as the Turkish dotted i.
            name = name.toUpperCase(java.util.Locale.ROOT);
        }
        // With withSession set, name "BMW" and menuPath "Engine" give "BMW Engine". A null or
        // empty menuPath adds nothing, not even the space.
        if (withSession && menuPath != null && !menuPath.isEmpty()) {
            name = name + " " + menuPath;
        }
        return name;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public long getTimeStamplong() {
        return timeStamplong;
    }

    public String getVIN() {
        return vin;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getVehicleSoftVersion() {
        return vehicleSoftVersion;
    }

    public String getVehicleUID() {
        return vehicleUID;
    }

    public String getYear() {
        return year;
    }

    /**
     * The only setter, since selectState is the one value that changes after the record is built.
     */
    public void setSelectState(int selectState) {
        this.selectState = selectState;
    }
}
