package com.renvenix.x431pro.widget.button;

public class IconButton {
}
