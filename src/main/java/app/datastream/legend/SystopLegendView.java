package app.datastream.legend;

public class SystopLegendView {
}
