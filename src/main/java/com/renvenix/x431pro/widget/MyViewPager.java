package com.renvenix.x431pro.widget;

public class MyViewPager extends android.support.v4.view.ViewPager {
  public MyViewPager(android.content.Context c){super(c);}
}
