package com.renvenix.x431.artipad;

public class WelcomeActivity extends android.app.Activity {
}
