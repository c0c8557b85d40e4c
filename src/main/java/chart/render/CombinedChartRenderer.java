package chart.render;

public class CombinedChartRenderer {
}
