package lib.base.diag.module.menu.bean;

public class VirtualSoftBean implements java.io.Serializable {
}
