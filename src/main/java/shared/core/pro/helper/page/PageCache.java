package shared.core.pro.helper.page;

/**
 * Pages of a diagnose session kept for going back.
 */
public class PageCache {
}
