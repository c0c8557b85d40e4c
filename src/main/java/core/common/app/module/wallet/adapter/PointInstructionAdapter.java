package core.common.app.module.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.wallet.WalletBackupInstructionsFragment;

import java.util.List;

import e.h.x.f.d1.model.PointInstruction;

/**
 * The steps of the wallet backup instructions, each its text and picture; the last row carries
 * the button that starts the backup.
 */
public class PointInstructionAdapter extends BaseAdapter {
    public final Context context;
    public final List<PointInstruction> items;
    public WalletBackupInstructionsFragment listener;

    public PointInstructionAdapter(Context context, List<PointInstruction> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(WalletBackupInstructionsFragment listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PointInstruction getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_point_instruction, parent, false);
        }
        PointInstruction item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_point_instruction)).setText(item.getDes());
        ((ImageView) convertView.findViewById(R.id.iv_point_instruction)).setImageResource(item.getDrawableId());
        Button backup = (Button) convertView.findViewById(R.id.btn_wallet_backup);
        backup.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.startBackup();
                }
            }
        });
        return convertView;
    }
}
