package shared.core.pro.module.parts;

public class PartsServiceUtils {
}
