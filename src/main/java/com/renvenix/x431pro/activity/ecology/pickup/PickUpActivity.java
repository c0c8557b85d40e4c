package com.renvenix.x431pro.activity.ecology.pickup;

public class PickUpActivity {
}
