package shared.core.pro.helper.page;

public class PageCache {
}
