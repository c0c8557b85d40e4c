package app.tool.pro.module.vehicle.model;

import java.util.ArrayList;
import java.util.List;

import app.api.BaseResponse;
import shared.modules.app.model.hot.bean.HotPictureBean;

/** The special function tiles of a device (list "hotPictures"), as the menu service answers them. */
public class HotPicturesResult extends BaseResponse {
    private List<HotPictureBean> hotPictures = new ArrayList<HotPictureBean>();

    public List<HotPictureBean> getHotPictures() {
        return hotPictures;
    }
}
