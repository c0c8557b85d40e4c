package app.core.pro.data.model.bean;

public class VehicleRemarkBean {
}
