package app.core.pro.utils.model;

/**
 * The sales area a piece of vehicle software belongs to, as the software records store it.
 */
public class AreaInfo {
    private final String areaId;

    public AreaInfo(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }
}
