/*
 * Shows reward records in an expandable list. Each RewardGroup is a header with a date and a
 * count, and its getRewardListBean list supplies the child rows. A child row has an icon plus up
 * to seven lines: file name, brand, VIN, serial number, pay time, account and fee. Each line is
 * shown or hidden depending on whether the matching RewardItem field has a value. Both holder
 * fields are shared across calls and reset on every bind. Group and child ids are their positions.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import common.util.TimeFormatter;
import app.mine.reward.RewardGroup;
import app.mine.reward.RewardItem;
import app.util2.date.DateUtils;
import lib.log.LogUtil;

import java.util.ArrayList;

public class RewardListAdapter extends BaseExpandableListAdapter {
    public Context context;

    public LayoutInflater inflater;

    /**
     * Kept by reference. The constructor calls toString on it for logging, so it must not be null.
     */
    public ArrayList<RewardGroup> groups;
    /**
     * Each holder field is overwritten on every bind and only describes the row being filled.
     */
    public RewardGroupHolder groupHolder = null;
    public RewardChildHolder childHolder = null;

    // 构造函数
    public RewardListAdapter(Context context, ArrayList<RewardGroup> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        LogUtil.log(groups.toString());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the raw list element, and getChildView casts that element to RewardItem.
        return groups.get(groupPosition).getRewardListBean().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            childHolder = new RewardChildHolder();
            // 获得ExpandableListView的子条目布局

            convertView = inflater.inflate(R.layout.item_bind_reward_child, null);
            //图标
            childHolder.typeIcon = (ImageView) convertView
                    .findViewById(R.id.iv_reward_item_type);
            // 标题
            childHolder.title = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_title);
            //品牌
            childHolder.brand = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_brand);
            //品牌标签
            childHolder.brandLabel = (LinearLayout) convertView
                    .findViewById(R.id.ll_reward_item_brand_label);
            // VIN码
            childHolder.vin = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_vin);
            // VIN码标签
            childHolder.vinLabel = (LinearLayout) convertView
                    .findViewById(R.id.ll_reward_item_vin_label);
            // 序列号
            childHolder.serialNumber = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_sn);
            // 序列号标签
            childHolder.serialNumberLabel = (LinearLayout) convertView
                    .findViewById(R.id.ll_reward_item_sn_label);
            // 支付时间
            childHolder.payTime = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_time);
            // 支付时间标签
            childHolder.payTimeLabel = (LinearLayout) convertView
                    .findViewById(R.id.ll_reward_item_time_label);

            // 支付账号
            childHolder.account = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_account);
            // 支付账号标签
            childHolder.accountLabel = (LinearLayout) convertView
                    .findViewById(R.id.ll_reward_item_account_label);
            // 支付金额
            childHolder.fee = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_fee);
            convertView.setTag(childHolder);
        } else {
            childHolder = (RewardChildHolder) convertView.getTag();
        }
        // The child list element must be a RewardItem, or this cast throws.
        RewardItem item = (RewardItem) groups.get(groupPosition).getRewardListBean().get(childPosition);

        //诊断类型图标
        if (item.getFile_type().equals("1")) {
            childHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ai_diag));
        } else {
            childHolder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.home_page_diag));
        }

        //第一行，诊断文件
        if (TextUtils.isEmpty(item.getFile_name())) {
            childHolder.title.setVisibility(View.GONE);
        } else {
            childHolder.title.setVisibility(View.VISIBLE);
            childHolder.title.setText(item.getFile_name());
        }

        //第二行，汽车品牌
        if (TextUtils.isEmpty(item.getCar_brand())) {
            // For brand, VIN, serial number, pay time and account, the whole label container is
            // hidden, not only the value text.
            childHolder.brandLabel.setVisibility(View.GONE);
        } else {
            childHolder.brandLabel.setVisibility(View.VISIBLE);
            childHolder.brand.setText(item.getCar_brand());
        }

        //第三行，VIN
        if (TextUtils.isEmpty(item.getVin())) {
            childHolder.vinLabel.setVisibility(View.GONE);
        } else {
            childHolder.vinLabel.setVisibility(View.VISIBLE);
            childHolder.vin.setText(item.getVin());
        }

        //第四行，序列号
        if (TextUtils.isEmpty(item.getSerial_number())) {
            childHolder.serialNumberLabel.setVisibility(View.GONE);
        } else {
            childHolder.serialNumberLabel.setVisibility(View.VISIBLE);
            childHolder.serialNumber.setText(item.getSerial_number());
        }

        //第五行，支付时间
        if (TextUtils.isEmpty(item.getPay_time()) || item.getPay_time().equals("0")) {
            childHolder.payTimeLabel.setVisibility(View.GONE);
        } else {
            childHolder.payTimeLabel.setVisibility(View.VISIBLE);
            String timeString = DateUtils.normalizeTimestamp(item.getPay_time());
            String time = TimeFormatter.format("yyyy-MM-dd HH:mm:ss", Long.parseLong(timeString));
            childHolder.payTime.setText(time);
        }

        //第六行，昵称（账号）
        if (TextUtils.isEmpty(item.getNick_name()) && TextUtils.isEmpty(item.getAlipay_account())) {
            childHolder.accountLabel.setVisibility(View.GONE);
        } else {
            childHolder.accountLabel.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(item.getNick_name())) {
                childHolder.account.setText(item.getNick_name());
            } else {
                childHolder.account.setText(item.getAlipay_account());
            }

        }



        //第七行，支付金额
        if (TextUtils.isEmpty(item.getUser_name())) {
            // Whether the fee line is visible depends on the user name field, while its text is
            // the pay fee followed by the localized unit.
            childHolder.fee.setVisibility(View.GONE);
        } else {
            childHolder.fee.setVisibility(View.VISIBLE);
            childHolder.fee.setText(item.getPay_fee() + context.getResources().getString(R.string.bind_reward_item_unit));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty child list gives zero children.
        if (groups.get(groupPosition).getRewardListBean() != null
                && groups.get(groupPosition).getRewardListBean().size() > 0) {
            return groups.get(groupPosition).getRewardListBean().size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (null == convertView) {
            groupHolder = new RewardGroupHolder();
            // 获得ExpandableListView的父条目布局
            convertView = inflater.inflate(R.layout.item_bind_reward_group, null);
            groupHolder.date = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_date);
            groupHolder.count = (TextView) convertView
                    .findViewById(R.id.tv_reward_item_num);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (RewardGroupHolder) convertView.getTag();
        }
        RewardGroup group = groups.get(groupPosition);
        // Only the first seven characters of the group date are shown, so that string must be at
        // least seven characters long.
        groupHolder.date.setText(group.getDate().substring(0, 7));
        // The count shown comes from getNum(), not from the size of the child list, so the two can
        // differ.
        groupHolder.count.setText("(" + group.getNum() + ")");

        return convertView;
    }

    /**
     * Ids are plain positions. They count as stable only while the group and child lists keep
     * their order.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 记录分组
     */
    public class RewardGroupHolder {
        /**
         * 时间
         */
        public TextView date;

        /**
         * 数量
         */
        public TextView count;
    }

    /**
     * 记录子条目
     */
    public class RewardChildHolder {
        /**
         * 图标
         */
        public ImageView typeIcon;

        /**
         * 标题行
         */
        public TextView title;

        /**
         * 品牌行
         */
        public LinearLayout brandLabel;
        /**
         * The value text that sits inside brandLabel.
         */
        public TextView brand;
        /**
         * VIN行
         */
        public LinearLayout vinLabel;
        public TextView vin;
        /**
         * 序列号行
         */
        public LinearLayout serialNumberLabel;
        public TextView serialNumber;

        /**
         * 支付时间标签
         */
        public LinearLayout payTimeLabel;
        /**
         * 支付时间
         */
        public TextView payTime;

        /**
         * 支付账号标签
         */
        public LinearLayout accountLabel;
        /**
         * 支付账号
         */
        public TextView account;

        /**
         * 支付金额行
         */
        public TextView fee;
    }
}
