package app.feature.init;

public class ActivityInitializer {
}
