/*
 * Binds home-menu items into "more" tiles that show a name and an image loaded from the item's
 * URL, with a bundled drawable named by the icon code as the error fallback. On compact screens
 * each tile's root is made 40 px shorter than its layout height.
 */
package com.renvenix.x431pro.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;

import ext.image.loader.ImageLoader;
import app.log.Logger;
import app.config.DeviceUtils2;
import app.api.HomeMenuItem;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<HomeMenuItem, BaseViewHolder> {
    public Context context;

    public MoreAdapter(int layoutResId, List<HomeMenuItem> data, Context context) {
        super(layoutResId,data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, final HomeMenuItem item) {
        if(DeviceUtils2.isCompactScreen()){
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.root_ll).getLayoutParams();
            // The original height is cached in the view's tag on first bind, so a recycled view is
            // not shortened by another 40 px each time it is rebound.
            Object baseHeight = helper.getView(R.id.root_ll).getTag(R.id.root_ll);
            if (baseHeight == null) {
                baseHeight = layoutParams.height;
                helper.getView(R.id.root_ll).setTag(R.id.root_ll, baseHeight);
            }
            // Only positive heights shrink: a layout height of 200 becomes 160, while 0 and
            // negative values such as MATCH_PARENT or WRAP_CONTENT are kept unchanged.
            layoutParams.height = (Integer) baseHeight > 0 ? (Integer) baseHeight - 40 : (Integer) baseHeight;
            helper.getView(R.id.root_ll).setLayoutParams(layoutParams);
        }
        helper.setText(R.id.tv_name,item.getName());
        ImageView imageView = helper.getView(R.id.iv_img);
        ImageLoader.with(context).load(item.getImageUrl()).error(getDrawableId(context,item.getIconCode())).placeholder(DeviceUtils2.getLanguageCode().equals("1002")?R.drawable.hdpro_loading:R.drawable.hdpro_loading_en).noAnimation().into(imageView);
    }

    /**
     * A missing resource name, which gives 0, and any exception both fall back to the
     * "home_currency" drawable.
     */
    public int getDrawableId(Context context, String path) {
        Logger.info("cycode：" + path);
        int resId;
        try {
            resId = context.getResources().getIdentifier(path, "drawable", context.getPackageName());
            if (resId == 0) {
                resId = context.getResources().getIdentifier("home_currency", "drawable", context.getPackageName());
            }
        } catch (Exception e) {
            resId = context.getResources().getIdentifier("home_currency", "drawable", context.getPackageName());
        }

        return resId;
    }
}
