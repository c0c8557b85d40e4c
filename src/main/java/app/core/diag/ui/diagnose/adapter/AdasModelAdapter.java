/*
 * Binds ADAS products to grid cells. Each cell's title is picked by the current language, and its
 * picture comes from a PNG file in the serial number's folder, or from a built-in drawable when
 * that file is absent. Taps go to an AdapterView.OnItemClickListener set through
 * setOnItemClickListener. The listener is read at click time, so it may be set or changed after
 * binding.
 */
package app.core.diag.ui.diagnose.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.adas.AdasProduct;
import app.core.base.util.lang.LanguageUtil;
import app.util2.PathUtils;

import java.io.File;
import java.util.List;

/**
 * The grid of ADAS products to choose from: each cell shows the product's picture (alias.png,
 * cached beside the serial's product list) and its title, English where the language is not
 * Chinese and an English title exists.
 */
public class AdasModelAdapter extends RecyclerView.Adapter<AdasModelAdapter.Holder> {
    private final String serialNum;
    private final List<AdasProduct> products;
    private AdapterView.OnItemClickListener onItemClickListener;

    public AdasModelAdapter(String serialNum, List<AdasProduct> products) {
        this.serialNum = serialNum;
        this.products = products;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adas_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        AdasProduct product = products.get(position);
        String language = LanguageUtil.getLanguage();
        // A null language counts as not Chinese. "zh_CN" or "zh-TW" picks the Chinese title, while
        // "en" picks title_en unless that is empty.
        boolean chinese = language != null && language.toLowerCase().startsWith("zh");
        holder.title.setText(!chinese && !TextUtils.isEmpty(product.getTitle_en()) ? product.getTitle_en() : product.getTitle());
        // The file name is the product alias plus ".png", so alias "acc" looks for "acc.png" in
        // the serial folder; the file is decoded again on every bind.
        File picture = new File(PathUtils.getSerialPath(PathUtils.getBasePath(), serialNum), product.getAliasValue() + ".png");
        if (picture.exists()) {
            holder.picture.setImageBitmap(BitmapFactory.decodeFile(picture.getAbsolutePath()));
        } else {
            holder.picture.setImageResource(R.drawable.icon_adas_test_car_model);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so the index
                // stays right after items move; a cell that is being removed reports NO_POSITION
                // and is ignored.
                int index = holder.getAdapterPosition();
                if (onItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    // There is no AdapterView parent, so null is passed, and the index serves as
                    // both position and id.
                    onItemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_adas_model);
            title = (TextView) itemView.findViewById(R.id.tv_adas_model);
        }
    }
}
