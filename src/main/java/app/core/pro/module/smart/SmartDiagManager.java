package app.core.pro.module.smart;

public class SmartDiagManager {
}
