package com.renvenix.x431pro.widget.pulltorefresh;

public class PullToRefreshListView extends app.shared.main.widget.pulltorefresh.PullToRefreshBase<android.widget.ListView> {
  public PullToRefreshListView(android.content.Context c){super(c);}
}
