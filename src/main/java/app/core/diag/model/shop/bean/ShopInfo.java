package app.core.diag.model.shop.bean;

public class ShopInfo {
}
