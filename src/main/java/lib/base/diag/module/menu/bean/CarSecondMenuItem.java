package lib.base.diag.module.menu.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of the second menu level of the commercial vehicle menu, the virtual software it lists,
 * and whether it is the one chosen.
 */
public class CarSecondMenuItem implements Serializable {
    private String name;
    private boolean checked;
    private List<VirtualSoftBean> virtualDiagSofts;

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<VirtualSoftBean> getVirtualDiagSofts() {
        return virtualDiagSofts;
    }
}
