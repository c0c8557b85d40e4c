package app.core.pro.activity.checkitem.data.model;

public class CheckCarInfo {
}
