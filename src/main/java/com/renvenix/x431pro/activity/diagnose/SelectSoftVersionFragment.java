package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;

public class SelectSoftVersionFragment {
    public Bundle arguments;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }
}
