package shared.common.pro.config;

public class DiagFlags {
}
