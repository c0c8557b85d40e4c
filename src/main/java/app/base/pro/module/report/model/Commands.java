package app.base.pro.module.report.model;

public class Commands {
}
