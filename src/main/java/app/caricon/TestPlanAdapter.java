package app.caricon;

public class TestPlanAdapter {
}
