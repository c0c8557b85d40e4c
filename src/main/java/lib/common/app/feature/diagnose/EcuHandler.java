package lib.common.app.feature.diagnose;

public class EcuHandler {
}
