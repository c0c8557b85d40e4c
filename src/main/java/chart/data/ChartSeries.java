package chart.data;

public class ChartSeries {
}
