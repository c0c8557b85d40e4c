package app.core.pro.module.ecology.store;

public class StoreInfoManager {
}
