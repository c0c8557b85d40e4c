package app.core.pro.util;

public class SoftPackageUtils {
}
