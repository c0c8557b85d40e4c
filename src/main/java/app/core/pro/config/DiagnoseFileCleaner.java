package app.core.pro.config;

public class DiagnoseFileCleaner {
}
