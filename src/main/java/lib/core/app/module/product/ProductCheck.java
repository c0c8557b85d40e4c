package lib.core.app.module.product;

public class ProductCheck {
}
