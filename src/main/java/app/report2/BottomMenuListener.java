package app.report2;

import android.view.View;

/** Click on a button of the bottom menu; viewId is the button's tag. */
public interface BottomMenuListener {
    void onItemClick(int viewId, View view);
}
