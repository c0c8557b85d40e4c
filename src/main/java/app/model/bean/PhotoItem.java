package app.model.bean;

public class PhotoItem {
}
