package app.feature.diagnose;

public class ResultDispatcher {
}
