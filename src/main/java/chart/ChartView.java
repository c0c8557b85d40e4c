package chart;

public class ChartView {
}
