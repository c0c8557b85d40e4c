package com.renvenix.x431pro.widget;

public class ClearEditText extends android.widget.EditText {
  public ClearEditText(android.content.Context c){super(c);}
}
