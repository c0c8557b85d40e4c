package lib.base.diag.module.menu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.api.BaseResponse;

/**
 * The commercial (or new energy) vehicle menu of a device as the menu service answers it: the device's
 * serial number and the first menu level, each entry with its name, its second level and the virtual
 * software it lists itself.
 */
public class CommercialCarMenuResult extends BaseResponse implements Serializable {
    private String serialNo;
    /** Empty when the device has no menu. */
    private List<CommerCarMenu> commerCarMenus = new ArrayList<CommerCarMenu>();

    public String getSerialNo() {
        return serialNo;
    }

    public List<CommerCarMenu> getCommerCarMenus() {
        return commerCarMenus;
    }

    public static class CommerCarMenu implements Serializable {
        private String carMenuName;
        private List<CarSecondMenuItem> carSecondMenus;
        private List<VirtualSoftBean> virtualDiagSofts;

        public String getCarMenuName() {
            return carMenuName;
        }

        public List<CarSecondMenuItem> getCarSecondMenus() {
            return carSecondMenus;
        }

        public List<VirtualSoftBean> getVirtualDiagSofts() {
            return virtualDiagSofts;
        }
    }
}
