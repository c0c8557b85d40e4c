/*
 * A Parcelable holder of eleven string fields describing one vehicle model. The parcel constructor
 * and writeToParcel read and write them in the same fixed order, and CREATOR rebuilds instances
 * from a Parcel. The getters and setters only read and write the public fields.
 */
package com.renvenix.x431pro.module.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One vehicle model that a VIN can be: its software (auto code) and the model's market data.
 */
public class AutoCodeBean implements Parcelable {
    public String autoCode;
    public String carModel;
    public String year;
    public String displacement;
    public String gearBox;
    public String carVender;
    public String diagCarModel;
    public String carBrand;
    public String engine;
    public String cylinders;
    public String camshaft;

    public AutoCodeBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place but not the other shifts every later value into the wrong
     * field.
     */
    protected AutoCodeBean(Parcel in) {
        autoCode = in.readString();
        carModel = in.readString();
        year = in.readString();
        displacement = in.readString();
        gearBox = in.readString();
        carVender = in.readString();
        diagCarModel = in.readString();
        carBrand = in.readString();
        engine = in.readString();
        cylinders = in.readString();
        camshaft = in.readString();
    }

    /**
     * Android uses this to rebuild the bean from a Parcel, for example when it travels in an
     * Intent extra or a Bundle.
     */
    public static final Creator<AutoCodeBean> CREATOR = new Creator<AutoCodeBean>() {
        @Override
        public AutoCodeBean createFromParcel(Parcel in) {
            return new AutoCodeBean(in);
        }

        @Override
        public AutoCodeBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new AutoCodeBean[size];
        }
    };

    /**
     * flags is ignored. writeString accepts null and readString returns it, so an unset field
     * comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(autoCode);
        dest.writeString(carModel);
        dest.writeString(year);
        dest.writeString(displacement);
        dest.writeString(gearBox);
        dest.writeString(carVender);
        dest.writeString(diagCarModel);
        dest.writeString(carBrand);
        dest.writeString(engine);
        dest.writeString(cylinders);
        dest.writeString(camshaft);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no contents flags are reported.
        return 0;
    }

    /**
     * The accessors do no checking or conversion. Every value, year and cylinders included, stays
     * a string.
     */
    public String getAutoCode() { return autoCode; }
    public void setAutoCode(String autoCode) { this.autoCode = autoCode; }
    public String getCarModel() { return carModel; }
    public void setCarModel(String carModel) { this.carModel = carModel; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getDisplacement() { return displacement; }
    public void setDisplacement(String displacement) { this.displacement = displacement; }
    public String getGearBox() { return gearBox; }
    public void setGearBox(String gearBox) { this.gearBox = gearBox; }
    public String getCarVender() { return carVender; }
    public void setCarVender(String carVender) { this.carVender = carVender; }
    public String getDiagCarModel() { return diagCarModel; }
    public void setDiagCarModel(String diagCarModel) { this.diagCarModel = diagCarModel; }
    public String getCarBrand() { return carBrand; }
    public void setCarBrand(String carBrand) { this.carBrand = carBrand; }
    public String getEngine() { return engine; }
    public void setEngine(String engine) { this.engine = engine; }
    public String getCylinders() { return cylinders; }
    public void setCylinders(String cylinders) { this.cylinders = cylinders; }
    public String getCamshaft() { return camshaft; }
    public void setCamshaft(String camshaft) { this.camshaft = camshaft; }
}
