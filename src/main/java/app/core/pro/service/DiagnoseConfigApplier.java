package app.core.pro.service;

public class DiagnoseConfigApplier {
}
