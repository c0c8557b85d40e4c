package chart.drawer;

public class ChartDrawer {
}
