package app.base.pro.activity.remote;

public class FileOpener {
}
