package app.core.pro.util.brand;

public class BrandResolver {
}
