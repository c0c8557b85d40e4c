package app.tool.pro.module.vehicle.model;

public class HotPicturesResult {
}
