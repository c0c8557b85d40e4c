package com.renvenix.x431pro.module.ad;

public class ADShowActivity {
}
