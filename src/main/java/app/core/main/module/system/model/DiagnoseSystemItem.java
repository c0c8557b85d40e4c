package app.core.main.module.system.model;

public class DiagnoseSystemItem {
}
