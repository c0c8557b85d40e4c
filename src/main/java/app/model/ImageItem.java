package app.model;

public class ImageItem {
}
