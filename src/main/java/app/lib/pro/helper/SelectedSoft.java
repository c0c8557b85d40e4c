package app.lib.pro.helper;

public class SelectedSoft {
}
