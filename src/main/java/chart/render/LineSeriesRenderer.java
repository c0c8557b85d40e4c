package chart.render;

public class LineSeriesRenderer {
}
