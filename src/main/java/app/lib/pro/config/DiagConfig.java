package app.lib.pro.config;

public class DiagConfig {
}
