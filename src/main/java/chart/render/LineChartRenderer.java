package chart.render;

public class LineChartRenderer {
}
