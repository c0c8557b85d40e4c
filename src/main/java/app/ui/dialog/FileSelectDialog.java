/*
 * Lists file names in a dialog and lets the user either pick one or delete entries. showFiles
 * wraps the names in FileItem objects, installs a new FileAdapter and shows the dialog. A tap
 * reports the name through onFileSelected and dismisses the dialog. A long press switches the
 * adapter into delete mode, where each row shows a delete button that calls onFileDeleted and
 * removes the row, and the cancel button leaves that mode. The list listeners read fileAdapter, so
 * showFiles must run before the user can touch the list.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

public abstract class FileSelectDialog extends BaseDialog{

    public LayoutInflater inflater;
    public View rootView = null;
    public ListView listView;
    public Button deleteButton;
    public Button cancelButton;

    public List<String> files;

    public FileAdapter fileAdapter;

    public FileSelectDialog(Context context,String title_) {
        super(context);

        setTitleText(title_);
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.layout_select_cansr_file_item, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        deleteButton = (Button) rootView.findViewById(R.id.delete);
        cancelButton = (Button) rootView.findViewById(R.id.cancel);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while delete buttons are showing, so a row tap cannot pick a
                // file in that state.
                if(!fileAdapter.isDeleteMode()){
                    onFileSelected(fileAdapter.getItemList().get(position).getName());
                    dismiss();
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(fileAdapter.isDeleteMode()){
                    // Both branches return false, so the long press is not reported as consumed.
                    return false;
                }
                fileAdapter.setDeleteMode(true);
                cancelButton.setVisibility(View.VISIBLE);
                // Rebinding the rows makes getView show each row's delete button.
                fileAdapter.notifyDataSetChanged();
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileAdapter.setDeleteMode(false);
                fileAdapter.notifyDataSetChanged();
                cancelButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View createContent() {
        return rootView;
    }

    public void showFiles(ArrayList<String> files_) {
        // files keeps the caller's list, but the adapter gets a separate FileItem list. Deleting
        // rows changes only the adapter's list, not files.
        this.files = files_;
        ArrayList<FileItem> fileItems = new ArrayList<FileItem>();

        for (int i = 0; i < files_.size(); i++) {
            FileItem fileItem = new FileItem();
            fileItem.setName(files_.get(i));
            fileItems.add(fileItem);
        }

        fileAdapter = new FileAdapter(fileItems);
        listView.setAdapter(fileAdapter);

        // The dialog is shown only after the adapter is in place, so the listeners never see a
        // null fileAdapter.
        super.show();
    }

    public class FileItem {
        public String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Adapter over FileItem rows. deleteMode decides whether each bound row's delete button is
     * visible.
     */
    public class FileAdapter extends BaseAdapter {

        public ArrayList<FileItem> items;
        public ViewHolder holder;
        public boolean deleteMode;

        public FileAdapter(ArrayList<FileItem> items) {
            this.items = items;
        }

        public ArrayList<FileItem> getItemList() {
            return items;
        }

        public boolean isDeleteMode() {
            return deleteMode;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, and getItem returns null for any index past the end.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            if (items != null && items.size() > i) {
                return items.get(i);
            } else
                return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Reuses the recycled row through the ViewHolder stored in its tag. New rows are full
            // width, with a height taken from the dp_40 dimension.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.select_cansr_file_item_main_engine, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_40)));
                holder.nameView = (TextView) view
                        .findViewById(R.id.tv_file_name);
                holder.deleteButton = (Button) view.findViewById(R.id.bt_delete);
                holder.checkBox = (CheckBox) view.findViewById(R.id.cbox_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.deleteButton.setVisibility(deleteMode?View.VISIBLE:View.GONE);
            holder.nameView.setText(items.get(i).getName());
            // The listener is replaced on every bind and captures position i. It reports the name
            // before removing the item, so the callback still sees it. The refresh then shifts
            // later rows up one position.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFileDeleted(items.get(i).getName());
                    items.remove(i);
                    FileAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }

        public void setDeleteMode(boolean deleteMode_){
            deleteMode = deleteMode_;
        }

        public class ViewHolder {
            public TextView nameView;
            public Button deleteButton;
            public CheckBox checkBox;
        }
    }

    /**
     * Receives the tapped name just before the dialog dismisses itself.
     */
    public abstract void onFileSelected(String cansrFileName);

    /**
     * Receives the name before its row is removed from the adapter's list.
     */
    public abstract void onFileDeleted(String cansrFileName);
}
