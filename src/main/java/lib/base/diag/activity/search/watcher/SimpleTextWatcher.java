package lib.base.diag.activity.search.watcher;

public class SimpleTextWatcher {
}
