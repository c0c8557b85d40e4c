package com.renvenix.x431pro.widget;

public class PagerSlidingTabStrip extends android.widget.HorizontalScrollView {
  public PagerSlidingTabStrip(android.content.Context c){super(c);}
}
