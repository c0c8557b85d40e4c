package app.core.pro.activity.checkitem.data;

public class CheckItemManager {
}
