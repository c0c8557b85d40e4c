package app.core.pro.utils.model;

public class AreaInfo {
}
