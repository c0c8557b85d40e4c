package app.core.pro.feature.external;

public class MrDiagnoseManager {
}
