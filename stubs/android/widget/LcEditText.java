package android.widget;

public class LcEditText {
}
