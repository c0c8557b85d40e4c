package app.core.remote;


public class CyOrderInfo {
    public String data;
    public String system_title;

    // data is read as the check item groups of a system (List<CheckItemGroup>, VehicleCommonCheckFragment); it takes that type when CheckItemGroup is written.


    public String getData() {
        return data;
    }

    public String getSystem_title() {
        return system_title;
    }
}
