package chart.drawer;

public class LineChartDrawer {
}
