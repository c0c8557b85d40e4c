package app.module.upgrade.model;

import app.api.BaseResponse;
import java.util.List;

/**
 * The diagnostic software packs (divisions) that the server offers for the device.
 */
public class DiagSoftPackResponse extends BaseResponse {
    private List<CarDivisionSoft> diagSoftSubPackList;

    public List<CarDivisionSoft> getDiagSoftSubPackList() {
        return diagSoftSubPackList;
    }

    public void setDiagSoftSubPackList(List<CarDivisionSoft> diagSoftSubPackList) {
        this.diagSoftSubPackList = diagSoftSubPackList;
    }
}
