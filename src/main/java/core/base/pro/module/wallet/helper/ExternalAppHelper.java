package core.base.pro.module.wallet.helper;

public class ExternalAppHelper {
}
