package core.common.pro.module.cache;

public class DiagnoseCache {
}
