package com.renvenix.x431pro.widget;

public class PagerSlidingTabStripMatco extends android.widget.HorizontalScrollView {
  public PagerSlidingTabStripMatco(android.content.Context c){super(c);}
}
