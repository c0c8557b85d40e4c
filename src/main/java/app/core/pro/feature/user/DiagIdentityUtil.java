package app.core.pro.feature.user;

public class DiagIdentityUtil {
}
