package app.report2;

import android.view.View;

/** Click on a button of the title bar's right menu; viewId is the button's tag. */
public interface TitleMenuListener {
    void onItemClick(int viewId, View view);
}
