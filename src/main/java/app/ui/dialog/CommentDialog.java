/*
 * Builds a feedback dialog from one inflated layout that holds a tag flow layout and a radio
 * group. The constructor fills the tags from a string array resource and preselects the first one.
 * Callers read the choices back through getSelectedTags and getSelectedRadioType, and attach their
 * own handler to the view returned by getSubmitButton.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.widget.flow.tag.FlowViewGroup;
import app.widget.flow.tag.TagListAdapter;

import java.util.Iterator;

public class CommentDialog extends BaseDialog{

    public View rootView;

    public TagFlowLayout tagLayout;
    public RadioGroup radioGroup;

    public TagListAdapter<String> tagAdapter;

    public String[] tags = null;
    public CommentDialog(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.comment_layout,null);

        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.id_flowlayout);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group);

        applyScreenPercentSize();
        
        // tags must be set before the adapter is built, because getSelectedTags indexes this array
        // by the selected positions.
        tags = context.getResources().getStringArray(R.array.commtent_tag);

        tagAdapter = new TagListAdapter<String>(tags) {

            @Override
            public View getView(FlowViewGroup parent, int position, String t) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.comment_tag_itme, tagLayout,false);
                view.setText(t);
                return view;
            }
        };

        tagLayout.setAdapter(tagAdapter);
        //设置默认选中项
        tagAdapter.setSelectedList(0);
    }


    public View getSubmitButton(){
        return rootView.findViewById(R.id.submit);
    }


    @Override
    public View createContent() {
        return rootView;
    }

    /**
     * Joins the texts at the selected positions with commas. Each text gets a trailing comma and
     * the last comma is then deleted, so positions {0,2} of [a,b,c] give "a,c". Returns null when
     * nothing is selected.
     */
    public String getSelectedTags(){
        if (tagLayout.getSelectedList().size()>0){
            Iterator<Integer> iterator = tagLayout.getSelectedList().iterator();
            String str = "";
            while (iterator.hasNext()){
                str += tags[iterator.next()] + ",";
            }
            StringBuffer sBuffer=new StringBuffer(str);
            sBuffer.deleteCharAt(sBuffer.length() - 1);
            return sBuffer.toString();
        }

        return null;
    }

    /**
     * radio_1 maps to 1 and radio_2 to 2. Any other id yields 3, including -1, which RadioGroup
     * returns when no button is checked.
     */
    public int getSelectedRadioType(){
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.radio_1){
            return 1;
        }else if (checkedId == R.id.radio_2){
            return 2;
        }

        return 3;
    }

}
