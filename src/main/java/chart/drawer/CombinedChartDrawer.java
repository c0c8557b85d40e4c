package chart.drawer;

public class CombinedChartDrawer {
}
