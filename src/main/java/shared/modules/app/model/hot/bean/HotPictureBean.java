package shared.modules.app.model.hot.bean;

public class HotPictureBean {
}
