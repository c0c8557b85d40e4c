package app.feature.train;

public class TechTrainNavigator {
}
