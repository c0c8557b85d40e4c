package e.h.x.a.w0.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The registered properties of the vehicle with one VIN, and whether all of them were found
 * correct.
 */
public class VinDiagCarInfo {
    @Expose
    private String vin;
    @Expose
    private List<VinDiagCarPropertyInfo> carInfoList;
    @Expose
    private boolean allConsistent;

    public VinDiagCarInfo(String vin, List<VinDiagCarPropertyInfo> carInfoList) {
        this.vin = vin;
        this.carInfoList = carInfoList;
    }

    public String getVin() {
        return vin;
    }

    public List<VinDiagCarPropertyInfo> getCarInfoList() {
        return carInfoList;
    }

    public boolean isAllConsistent() {
        return allConsistent;
    }

    public void setAllConsistent(boolean allConsistent) {
        this.allConsistent = allConsistent;
    }
}
