package app.feature.soft.helper;

public class SoftPackageHelper {
}
