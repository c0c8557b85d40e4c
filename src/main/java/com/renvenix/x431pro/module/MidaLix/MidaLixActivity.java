package com.renvenix.x431pro.module.MidaLix;

public class MidaLixActivity {
}
