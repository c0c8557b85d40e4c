package lib.base.diag.module.menu.bean;

public class CommercialCarMenuResult {
}
