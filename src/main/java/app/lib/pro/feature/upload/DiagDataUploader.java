package app.lib.pro.feature.upload;

public class DiagDataUploader {
}
