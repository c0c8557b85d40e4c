package app.core.common.util.search;

public class AutoSearchSoftInfo {
}
