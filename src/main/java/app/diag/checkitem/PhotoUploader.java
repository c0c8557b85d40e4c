package app.diag.checkitem;

public class PhotoUploader {
}
