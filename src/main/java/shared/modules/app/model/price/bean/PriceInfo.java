package shared.modules.app.model.price.bean;

public class PriceInfo {
}
