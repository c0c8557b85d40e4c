package chart.data;

public class SeriesDataset {
}
