/*
 * Backs a list view of contacts held in one list. The first fixedCount entries are fixed rows, and
 * the rest are drawn with a letter header only where the letter changes from the row above, so
 * they are expected in letter order. getSectionLetter drives both those headers and the jump
 * lookup in getPositionForSection. Edit mode and the selected position are plain fields read when
 * rows are next drawn. Their setters don't refresh the list, while setData does. Avatar taps are
 * reported to the action listener.
 */
package app.core.diag.module.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvenix.x431.diag.R;

import app.core.diag.module.im.listener.ItemActionListener;
import app.home.user.ContactUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact list: each contact under the letter its name starts with ('#' for others), except the first
 * fixed rows (verification messages, customer service) that stand above the letters.
 */
public class FriendAdapter extends BaseAdapter {
    private final Context context;
    private List<ContactUser> list;
    /**
     * This is the number of leading rows that get no letter header and that section lookup skips.
     * It stays 0 until setData sets it.
     */
    private int fixedCount;
    private boolean editable;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedItem = -1;
    private ItemActionListener actionListener;

    public FriendAdapter(Context context, List<ContactUser> list, ItemActionListener listener) {
        this.context = context;
        // A null list becomes an empty one so getCount and getView always have a list.
        this.list = list == null ? new ArrayList<ContactUser>() : list;
        this.actionListener = listener;
    }

    /** The contacts to show, of which the first fixedCount are fixed rows. */
    public void setData(List<ContactUser> list, int fixedCount) {
        this.list = list == null ? new ArrayList<ContactUser>() : list;
        this.fixedCount = fixedCount;
        notifyDataSetChanged();
    }

    public List<ContactUser> getList() {
        return list;
    }

    /** With editing on, each row shows a box that marks the selected contact. */
    public void setEditable(boolean editable) {
        // This does not refresh the list, so the boxes appear or vanish only when rows are next
        // drawn.
        this.editable = editable;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
    }

    public void setActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

    /** The letter a contact is listed under. */
    public static char getSectionLetter(ContactUser user) {
        String name = user.getDisplayName();
        // For example, "alice" gives 'A', while "9th" or a name starting with a letter outside A
        // to Z, such as 'É', gives '#'. A null or empty name also gives '#'.
        char first = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }

    /** The first row listed under the letter, or -1. */
    public int getPositionForSection(char section) {
        // The search starts after the fixed rows, so a fixed row never answers a letter. The
        // letter is upper-cased to match getSectionLetter, so 'b' finds the first 'B' row.
        for (int i = fixedCount; i < list.size(); i++) {
            if (getSectionLetter(list.get(i)) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_friend_item, parent, false);
        final ContactUser user = list.get(position);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        char letter = getSectionLetter(user);
        // For example, with fixedCount 2 and rows 2, 3 and 4 named Ann, Amy and Bob: row 2 shows A
        // as the first non-fixed row, row 3 hides it because Amy is also under A, and row 4 shows
        // B. Fixed rows never show a header.
        boolean first = position >= fixedCount
                && (position == fixedCount || getSectionLetter(list.get(position - 1)) != letter);
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(String.valueOf(letter));
        ((TextView) view.findViewById(R.id.tv_name)).setText(user.getDisplayName());
        ImageView head = (ImageView) view.findViewById(R.id.iv_head);
        ImageLoader.getInstance().displayImage(user.getFace_thumb(), head);
        // A new listener is attached on each bind, so a recycled view reports the contact it now
        // shows. It always passes true as the third argument.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onFriendAction(user.getDisplayName(), user.getUser_id(), true);
                }
            }
        });
        CheckBox select = (CheckBox) view.findViewById(R.id.cb_select);
        select.setVisibility(editable ? View.VISIBLE : View.GONE);
        // Check state and row selection are both set on each bind, since convertView may still
        // carry another row's state.
        select.setChecked(position == selectedItem);
        view.setSelected(position == selectedItem);
        return view;
    }
}
