package com.renvenix.x431pro.module.history.model;

public class VehicleInfo {
}
