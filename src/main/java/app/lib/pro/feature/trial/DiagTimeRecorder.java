package app.lib.pro.feature.trial;

public class DiagTimeRecorder {
}
