package com.renvenix.x431pro.maxflight;

public class BlackBoxDatastreamSelectActivity {
}
