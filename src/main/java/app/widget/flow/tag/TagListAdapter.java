package app.widget.flow.tag;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tags of a tag layout: the data, the view made for each tag and the positions that start
 * out selected.
 */
public abstract class TagListAdapter<T> {
    public List<T> datas;
    public final HashSet<Integer> preCheckedList = new HashSet<Integer>();

    public TagListAdapter(T[] datas) {
        this.datas = new ArrayList<T>(Arrays.asList(datas));
    }

    public TagListAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view that shows tag t at position in parent. */
    public abstract View getView(FlowViewGroup parent, int position, T t);

    /** Marks the given positions as selected when the layout binds the tags. */
    public void setSelectedList(int... positions) {
        preCheckedList.clear();
        for (int position : positions) {
            preCheckedList.add(position);
        }
    }

    public Set<Integer> getPreCheckedList() {
        return preCheckedList;
    }
}
