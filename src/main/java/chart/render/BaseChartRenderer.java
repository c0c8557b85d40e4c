package chart.render;

public class BaseChartRenderer {
}
