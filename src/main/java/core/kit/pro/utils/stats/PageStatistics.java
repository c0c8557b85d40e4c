package core.kit.pro.utils.stats;

public class PageStatistics {
}
