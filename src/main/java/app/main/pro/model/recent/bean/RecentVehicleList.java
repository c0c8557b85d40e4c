package app.main.pro.model.recent.bean;

public class RecentVehicleList {
}
