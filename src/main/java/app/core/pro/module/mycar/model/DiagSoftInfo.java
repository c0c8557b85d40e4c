package app.core.pro.module.mycar.model;

public class DiagSoftInfo {
}
