package com.renvenix.x431pro.widget;

public class MarqueeScrollView extends android.widget.TextView {
  public MarqueeScrollView(android.content.Context c){super(c);}
}
