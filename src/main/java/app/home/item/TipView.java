package app.home.item;

public class TipView extends android.widget.TextView {
}
