package android.widget;

public class LcRadioButton {
}
