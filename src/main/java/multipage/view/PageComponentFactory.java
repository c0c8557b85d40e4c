/*
 * Builds and refreshes Android views for the components of a multi-page screen. Each component is
 * described by a BasicPageCompBean whose type code selects the widget. Listeners on each widget
 * write user input back into that bean, such as content, slider value, check state, button status
 * or chosen command. createView stores the view in the bean's compView and, for most types, reuses
 * an existing compView on later calls, rebinding text, style and listeners onto it. applyTextStyle
 * turns the bean's text-attribute bit flags into typeface, underline, gravity and colour, and HTML
 * components in online mode go through requestContent, which reports to a per-view Handler with
 * message codes 0 to 3.
 */
package multipage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.CircleProgressBar;
import com.renvenix.x431pro.widget.ProcessNodeView;
import com.renvenix.x431pro.widget.SimpleDropdownEditText;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.caricon.ButtonListAdapter;
import app.caricon.TestPlanAdapter;
import app.online.report.content.ContentTranslator;
import app.config.AppStateChecker;
import app.config.DeviceUtils2;
import app.util2.AppUtils;
import app.util2.NetworkUtils;
import app.util2.PathUtils;
import app.util2.TreeMenuBuilder;
import app.util.FileUtil;

import app.core.common.prefs.PreferenceHelper;
import core.net.exception.RequestException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * One shared instance is kept through getInstance; it holds the current context and inflater plus
 * two callbacks that createView hands to input and HTML components when it builds them.
 */
public class PageComponentFactory {
    /**
     * Used for resources, inflation and adapters, and cast to DiagnoseActivity in requestContent;
     * getInstance replaces it when called with a different context.
     */
    public Context context;
    /**
     * Always built from context, and getInstance rebuilds it together with context so inflated
     * views match the current one.
     */
    public LayoutInflater mInflater;
    /**
     * Attached only to hex and VIN input fields in createView; until setFocusListener is called it
     * is null, so those fields get no focus listener.
     */
    public View.OnFocusChangeListener focusListener;
    /**
     * Registered with every HTML component's web view; the value present when createView runs is
     * the one pages see.
     */
    public Object jsBridge;
    /**
     * Lazily created by getInstance and never cleared here, so focusListener and jsBridge carry
     * over when the context changes.
     */
    public static PageComponentFactory instance;

    /**
     * Copies an editable field's text into its bean after every edit, so the bean holds the full
     * current text rather than the changed range.
     */
    public class ContentWatcher implements TextWatcher {
        public BasicPageCompBean component;

        public ContentWatcher(BasicPageCompBean component) {
            this.component = component;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole text is written each time, so several watchers left on one field by
            // repeated createView calls all store the same value.
            component.setContent(editable.toString());
        }
    }

    /**
     * Direct construction bypasses the shared instance; getInstance uses this constructor only on
     * its first call.
     */
    public PageComponentFactory(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the shared factory, creating it on first use; a call with a different context object
     * (compared by identity) swaps in that context and a fresh inflater instead of building a new
     * factory, so listener and bridge fields set earlier stay in place.
     */
    public static PageComponentFactory getInstance(Context context) {
        if (instance == null) {
            instance = new PageComponentFactory(context);
        } else if (instance.context != context) {
            instance.context = context;
            instance.mInflater = LayoutInflater.from(context);
        }
        return instance;
    }

    /**
     * Sets the text and applies style flags from attributes; each test masks one flag and shifts
     * it down by that flag's bit position, so it passes only when the shifted result equals 1. A
     * flag that is clear changes nothing, so a reused view keeps any style an earlier call
     * applied.
     */
    public static void applyTextStyle(Context context, final TextView textView, String text, int attributes) {
        textView.setText(text);
        // A view scrolled earlier is returned to the origin so new text is not shown at the old
        // offset; the reset is posted so it runs later on the view's thread rather than inside
        // setText.
        if (textView.getScrollX() != 0 || textView.getScrollY() != 0) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.scrollTo(0, 0);
                }
            });
        }
        // Bold is tested without a shift, so it passes only when the masked value itself is 1.
        if (1 == (BasicPageCompBean.STDD_COMPFONT_BOLD & attributes)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (1 == (BasicPageCompBean.STDD_COMPFONT_UNDL & attributes) >> 1) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        if (1 == (BasicPageCompBean.STDD_COMPFONT_ITAL & attributes) >> 2) {
            // A null typeface with ITALIC replaces any bold typeface set above, so bold plus
            // italic ends up italic only.
            textView.setTypeface(null, Typeface.ITALIC);
        }
        if (1 == (BasicPageCompBean.STDD_COMPFONT_CENT & attributes) >> 3) {
            textView.setGravity(Gravity.CENTER);
        }
        if (1 == (BasicPageCompBean.STDD_COMPFONT_LEFT & attributes) >> 4) {
            // Checked after centring, so when both flags are set the left-aligned gravity wins.
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        if (1 == (BasicPageCompBean.STDD_COMPFONT_RED & attributes) >> 5) {
            textView.setTextColor(context.getResources().getColor(R.color.multipage_module_color_red));
        }
        if (1 == (BasicPageCompBean.STDD_COMPFONT_BLUE & attributes) >> 6) {
            // Checked after red, so blue overrides red when both flags are set.
            textView.setTextColor(Color.BLUE);
        }
    }

    /**
     * Fills or reuses bean.compView according to bean.getCompType() and returns it; the result is
     * null for unknown types, and for types 11 or 13 when their data is missing and no view
     * existed yet. wid and hei size combo nodes, list adapters and the round progress bar;
     * childCompIds and allCompMap are read only for type 1 and must then be non-null.
     */
    @SuppressLint("JavascriptInterface")
    public View createView(final BasicPageCompBean bean, int wid, int hei, ArrayList<Integer> childCompIds, HashMap<Integer, BasicPageCompBean> allCompMap) {
        int type = bean.getCompType();
        switch (type) {
            case 1:// 组合框
                // Unlike most types, a combo box always gets a new LinearLayout, so any view from
                // an earlier call is dropped.
                bean.compView = new LinearLayout(context);
                LayoutParams params;
                // The parent's vertical flag stacks nodes top to bottom, each filling the width;
                // otherwise nodes sit side by side, each filling the height.
                if (1 == (bean.getCompAttributes() & BasicPageCompBean.STDD_COMPCOMB_VER) >> 5) {
                    ((LinearLayout) bean.compView).setOrientation(LinearLayout.VERTICAL);
                    params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                } else {
                    ((LinearLayout) bean.compView).setOrientation(LinearLayout.HORIZONTAL);
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // The same params object is passed for every node added below and its width or
                // height is set inside the loop; weight 1 lets each node take a share of the
                // leftover space.
                params.weight = 1;

                // Only children that are themselves combo-box components become nodes; ids missing
                // from allCompMap are skipped.
                ArrayList<Integer> comb_compIds = new ArrayList<Integer>();
                for (int i = 0; i < childCompIds.size(); i++) {
                    BasicPageCompBean comp_child = allCompMap.get(childCompIds.get(i));
                    if (null != comp_child) {
                        if (comp_child.getCompType() == 1) {
                            comb_compIds.add(childCompIds.get(i));
                        }
                    }
                }
                for (int i = 0; i < comb_compIds.size(); i++) {
                    int position = i;
                    BasicPageCompBean comp_child = allCompMap.get(comb_compIds.get(i));
                    int compPos;
                    // The first test wins, so a single node is marked first; with three children
                    // the nodes are first, middle and last.
                    if (position == 0) {
                        compPos = ProcessNodeView.POSITION_FIRST;
                    } else if (position == comb_compIds.size() - 1) {
                        compPos = ProcessNodeView.POSITION_LAST;
                    } else {
                        compPos = ProcessNodeView.POSITION_MIDDLE;
                    }
                    int stat;
                    int texColor;
                    // Disabled is tested first, so a child with both flags shows green and off;
                    // enabled alone shows green and on; neither shows grey and off.
                    if (1 == (comp_child.getCompAttributes() & BasicPageCompBean.STDD_COMPATTR_DISABL) >> 1) {
                        texColor = context.getResources().getColor(R.color.multipage_green);
                        stat = ProcessNodeView.STATE_OFF;
                    } else if (1 == (comp_child.getCompAttributes() & BasicPageCompBean.STDD_COMPATTR_ENABLE)) {
                        texColor = context.getResources().getColor(R.color.multipage_green);
                        stat = ProcessNodeView.STATE_ON;
                    } else {
                        texColor = context.getResources().getColor(R.color.multipage_grey);
                        stat = ProcessNodeView.STATE_OFF;
                    }
                    RelativeLayout node;
                    int compDirect;
                    // The child's own vertical flag picks the node layout: a vertical child gets
                    // the horizontal node drawing and sets the width to wid, otherwise the
                    // vertical drawing with the height set to hei.
                    if (1 == (comp_child.getCompAttributes() & BasicPageCompBean.STDD_COMPCOMB_VER) >> 5) {
                        compDirect = ProcessNodeView.DIRECTION_HORIZONTAL;
                        node = (RelativeLayout) mInflater.inflate(R.layout.layout_multipage_proc_node_horizontal, null);
                        params.width = wid;
                    } else {
                        compDirect = ProcessNodeView.DIRECTION_VERTICAL;
                        node = (RelativeLayout) mInflater.inflate(R.layout.layout_multipage_proc_node_vertical, null);
                        params.height = hei;
                    }
                    ProcessNodeView cv = (ProcessNodeView) node.findViewById(R.id.node);
                    cv.setNodeStyle(compPos, stat, texColor, compDirect);
                    TextView content = (TextView) node.findViewById(R.id.content);
                    applyTextStyle(context, content, comp_child.getContent(), comp_child.getTextAttributes());
                    ((LinearLayout) bean.compView).addView(node, params);
                }
                break;
            case 2:// 静态文本框 文本框
                // From here on most types reuse a view already held in the bean and only rebind
                // its contents and listeners.
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_static, null);
                }
                ((TextView) bean.compView.findViewById(R.id.content)).setMovementMethod(new ScrollingMovementMethod());
                ((TextView) bean.compView.findViewById(R.id.content)).setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // 滑动
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        // 放下
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        return false;
                    }
                });
                applyTextStyle(context, (TextView) bean.compView.findViewById(R.id.content), bean.getContent(), bean.getTextAttributes());
                break;
            case 3:// 操作按钮 按钮
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_btn, null);
                }
                Button button = bean.compView.findViewById(R.id.content);
                // Replaces the background with the themed drawable unless
                // GDApplication.isOurauto() or the classic style is on.
                if (!GDApplication.isOurauto() && !AppUtils.isClassicStyle(context)) {
                    button.setBackgroundDrawable(AppUtils.getButtonBackground(context));
                }
                // Enabled unless every bit of the disabled mask is set in the component
                // attributes.
                button.setEnabled((bean.getCompAttributes() & BasicPageCompBean.STDD_COMPATTR_DISABL) != BasicPageCompBean.STDD_COMPATTR_DISABL);
                applyTextStyle(context, (TextView) bean.compView.findViewById(R.id.content), bean.getContent(), bean.getTextAttributes());
                // With light button text, a red or blue colour set by applyTextStyle is replaced
                // by white, so those flags only lead to white text there.
                if (AppUtils.useLightButtonText()
                        && ((1 == (bean.getTextAttributes() & BasicPageCompBean.STDD_COMPFONT_RED) >> 5) || (1 == (bean.getTextAttributes() & BasicPageCompBean.STDD_COMPFONT_BLUE) >> 6))) {
                    ((TextView) bean.compView.findViewById(R.id.content)).setTextColor(context.getResources().getColor(R.color.white));
                }

                // Push buttons report status 1 while held and 0 on release; other buttons set 1 on
                // click and nothing here sets it back to 0.
                if ((bean.getCompAttributes() & BasicPageCompBean.STDD_COMPBUTT_PUSH) == BasicPageCompBean.STDD_COMPBUTT_PUSH) {
                    button.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                bean.setBtnClickStatus(1);
                            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                                bean.setBtnClickStatus(0);
                            }
                            // Returning false leaves the normal press and click handling to the
                            // button.
                            return false;
                        }
                    });
                } else {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bean.setBtnClickStatus(1);
                        }
                    });
                }
                break;
            case 4:// 输入框
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_input, null);
                }
                ((TextView) bean.compView.findViewById(R.id.title)).setText(bean.getTitle());

                // The content is applied before this call's watcher is added, so that text does
                // not pass through the watcher created below.
                EditText textInput = (EditText) bean.compView.findViewById(R.id.content);
                applyTextStyle(context, textInput, bean.getContent(), bean.getTextAttributes());
                // Key attributes are compared by equality: decimal gives a numeric keyboard, while
                // hex and VIN leave the input type unchanged and store the key attribute as the
                // field's tag for the shared focus listener to read.
                if (bean.getKeyAttributes() == BasicPageCompBean.STDD_COMPKEY_DEC) {
                    textInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (bean.getKeyAttributes() == BasicPageCompBean.STDD_COMPKEY_HEX
                        || bean.getKeyAttributes() == BasicPageCompBean.STDD_COMPKEY_VIN) {
                    int keyAttributes = bean.getKeyAttributes();
                    textInput.setTag(keyAttributes);
                    textInput.setOnFocusChangeListener(focusListener);
                }

                // Each call adds a new watcher, so a reused field collects one per call, all
                // writing the same text to the bean.
                ContentWatcher watcher = new ContentWatcher(bean);
                textInput.addTextChangedListener(watcher);
                break;
            case 5:// 组合输入框
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_comb, null);
                }
                ((TextView) bean.compView.findViewById(R.id.title)).setText(bean.getTitle());
                applyTextStyle(context, (TextView) bean.compView.findViewById(R.id.content), bean.getContent(), bean.getTextAttributes());
                // This is the same view that applyTextStyle just styled through R.id.content.
                SimpleDropdownEditText textComb = (SimpleDropdownEditText) bean.compView.findViewById(R.id.content);
                textComb.setList(bean.getArrCombInput());
                // A disabled combo input loses its popup and gets a fixed background colour;
                // nothing here restores them if the flag later clears.
                if ((bean.getCompAttributes() & BasicPageCompBean.STDD_COMPATTR_DISABL) == BasicPageCompBean.STDD_COMPATTR_DISABL) {
                    textComb.setCanPopupWindow(false);
                    textComb.setBackgroundColor(0xFF9D9D9D);
                }

                // The field stays enabled but cannot take focus, keys or clicks, so it cannot be
                // typed into; the watcher still copies any text set on it into the bean.
                textComb.setEnabled(true);
                textComb.setFocusableInTouchMode(false);
                textComb.setKeyListener(null);
                textComb.setClickable(false);
                textComb.setFocusable(false);
                textComb.setMovementMethod(ScrollingMovementMethod.getInstance());
                ContentWatcher combWatcher = new ContentWatcher(bean);
                textComb.addTextChangedListener(combWatcher);
                break;
            case 6:// 滑动条
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_slip, null);
                }
                // The title shows the slider value divided by the slider times factor, while the
                // seek bar works in percent of the min-to-max range.
                final TextView title = (TextView) bean.compView.findViewById(R.id.title);
                final SeekBar bar = (SeekBar) bean.compView.findViewById(R.id.seek_bar);
                ImageView del = (ImageView) bean.compView.findViewById(R.id.del);
                // Minus steps down by getSliderStep and clamps at the minimum, so min 0, step 5
                // and value 3 give 0; the bar moves only when the range is non-zero, which also
                // avoids dividing by zero.
                del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int progress = bean.getSliderValue();
                        progress -= bean.getSliderStep();
                        if (progress < bean.getSliderMin()) {
                            progress = bean.getSliderMin();
                        }
                        bean.setSliderValue(progress);
                        if (bean.getSliderMax() - bean.getSliderMin() != 0) {
                            // Integer maths: min 0, max 50 and value 20 give 100 * 20 / 50 = 40.
                            bar.setProgress(100 * (bean.getSliderValue() - bean.getSliderMin()) / (bean.getSliderMax() - bean.getSliderMin()));
                        }

                        // Shown as a double: value 25 with times 10 reads 2.5; a times of 0 yields
                        // Infinity, or NaN when the value is also 0.
                        title.setText((progress / (1.0 * bean.getSliderTimes())) + "");
                    }
                });
                ImageView add = (ImageView) bean.compView.findViewById(R.id.add);
                // Plus mirrors minus, stepping up by getSliderStep and clamping at the maximum.
                add.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int progress = bean.getSliderValue();
                        progress += bean.getSliderStep();
                        if (progress > bean.getSliderMax()) {
                            progress = bean.getSliderMax();
                        }
                        bean.setSliderValue(progress);
                        if (bean.getSliderMax() - bean.getSliderMin() != 0) {
                            bar.setProgress(100 * (bean.getSliderValue() - bean.getSliderMin()) / (bean.getSliderMax() - bean.getSliderMin()));
                        }
                        title.setText((progress / (1.0 * bean.getSliderTimes())) + "");
                    }
                });
                // Initial sync of the bar with the stored value; an empty range shows 0.
                if (bean.getSliderMax() - bean.getSliderMin() != 0) {
                    bar.setProgress(100 * (bean.getSliderValue() - bean.getSliderMin()) / (bean.getSliderMax() - bean.getSliderMin()));
                } else {
                    bar.setProgress(0);
                }

                title.setText((bean.getSliderValue() / (1.0 * bean.getSliderTimes())) + "");
                bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // setProgress calls from the plus and minus buttons also arrive here with
                        // fromUser false; skipping them keeps the exact stepped value instead of
                        // one rebuilt from a truncated percent.
                        if (!fromUser) {
                            return;
                        }
                        // Percent back to value with truncation: min 0, max 3 and progress 33 give
                        // 3 * 33 / 100 = 0, so narrow ranges move in coarse jumps when dragged.
                        int resultVal = bean.getSliderMin() + (bean.getSliderMax() - bean.getSliderMin()) * progress / 100;
                        bean.setSliderValue(resultVal);
                        title.setText((resultVal / (1.0 * bean.getSliderTimes())) + "");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                break;
            case 7:// 按钮列表
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_list, null);
                }
                final ListView listView = (ListView) bean.compView.findViewById(R.id.list);
                // 消除ScrollView和ListView的滑动冲突
                listView.setScrollBarFadeDuration(0);
                listView.setScrollbarFadingEnabled(false);
                // The adapter and its listeners are created only once per list view; later calls
                // just refresh it, so a changed wid does not reach an existing list.
                if (null == listView.getAdapter()) {
                    final ButtonListAdapter adapter = new ButtonListAdapter(context, wid, bean);
                    listView.setAdapter(adapter);
                    listView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Every touch asks the ancestors not to intercept and this listener
                            // never releases that request; returning false lets the list scroll
                            // and take clicks normally.
                            listView.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    listView.setOnItemClickListener(new OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The selection is kept in the adapter, and the refresh redraws the
                            // rows to show it.
                            adapter.setSelectedPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ((ButtonListAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                break;
            case 8:// 选择框
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_checkbox, null);
                }
                // The checkbox label takes its style from the same text attributes as other
                // components.
                applyTextStyle(context, (TextView) bean.compView.findViewById(R.id.title), bean.getTitle(), bean.getTextAttributes());
                CheckBox checkBox = (CheckBox) bean.compView.findViewById(R.id.checkbox);
                checkBox.setEnabled((bean.getCompAttributes() & BasicPageCompBean.STDD_COMPATTR_DISABL) != BasicPageCompBean.STDD_COMPATTR_DISABL);
                // The listener is set before the setChecked calls below, so a state change they
                // cause is also recorded in the bean; setting it again on reuse replaces the
                // earlier listener.
                checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        bean.setCombChecked(isChecked);
                    }
                });
                // The first build takes the default from the selected flag and marks the bean
                // initialised; later builds restore the state the user left. A first build without
                // the flag leaves the box as the layout has it.
                if (bean.getIfCombCheckInit()) {
                    checkBox.setChecked(bean.isCombChecked());
                } else {
                    bean.setIfCombCheckInit(true);
                    if (1 == (bean.getCompAttributes() & BasicPageCompBean.STDD_COMPCHK_SEL) >> 6) {
                        checkBox.setChecked(true);
                    }
                }
                break;
            case 9:// 图片
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_pic, null);
                }
                // The content is a file path; BitmapFactory returns null when the file cannot be
                // decoded, which clears the image.
                Bitmap bitmap = BitmapFactory.decodeFile(bean.getContent());
                ((ImageView) bean.compView.findViewById(R.id.content)).setImageBitmap(bitmap);
                break;
            case 10:// HTML页面
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_html, null);
                }
                final WebView webView = (WebView) bean.compView.findViewById(R.id.webview);
                final TextView loadingHtml = (TextView) bean.compView.findViewById(R.id.loading_html);
                // The same settings are reapplied to a reused web view on every call.
                webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                if (Build.VERSION.SDK_INT > 16) {
                    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                    webView.getSettings().setAllowFileAccessFromFileURLs(false);
                }
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true); //支持DomStorage
                // The bridge object held in jsBridge at this moment is exposed to page scripts
                // under a fixed name.
                webView.addJavascriptInterface(jsBridge, "Yuanzheng");
                webView.clearFormData();
                // Text flags select HTML behaviour: the bold flag turns on pinch zoom without
                // on-screen zoom buttons.
                if (1 == (bean.getTextAttributes() & BasicPageCompBean.STDD_COMPFONT_BOLD)) {
                    webView.getSettings().setBuiltInZoomControls(true);
                    webView.getSettings().setDisplayZoomControls(false);
                }
                // The underline or italic flag selects online mode, where content is handed to
                // requestContent and the returned address is loaded; otherwise content is a local
                // path or inline HTML.
                if (1 == (bean.getTextAttributes() & BasicPageCompBean.STDD_COMPFONT_UNDL) >> 1
                        || 1 == (bean.getTextAttributes() & BasicPageCompBean.STDD_COMPFONT_ITAL) >> 2) {
                    // Created on the thread running createView and bound to its Looper, so
                    // WebViewClient callbacks and requestContent report through it; code 0 loads
                    // the address in obj, 1 shows the loading text, 2 shows the page and 3 shows
                    // an error that can be tapped to retry.
                    final android.os.Handler handler = new android.os.Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 0:
                                    webView.loadUrl((String) msg.obj);
                                    break;
                                case 1:
                                    webView.setVisibility(View.GONE);
                                    loadingHtml.setText(R.string.common_loading_tips);
                                    loadingHtml.setVisibility(View.VISIBLE);
                                    loadingHtml.setClickable(false);
                                    break;
                                case 2:
                                    webView.setVisibility(View.VISIBLE);
                                    loadingHtml.setVisibility(View.GONE);
                                    loadingHtml.setClickable(false);
                                    break;
                                case 3:
                                    webView.setVisibility(View.GONE);
                                    // The error text tells an offline device apart from a load
                                    // that failed with the network up.
                                    if (!NetworkUtils.isNetworkAvailable(context)) {
                                        loadingHtml.setText(R.string.common_network_unavailable);
                                    } else {
                                        loadingHtml.setText(R.string.web_fail);
                                    }
                                    loadingHtml.setVisibility(View.VISIBLE);
                                    loadingHtml.setClickable(true);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    // Retries only while the label shows one of the two error texts, so taps
                    // during loading do nothing.
                    loadingHtml.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (loadingHtml.getText().equals(context.getResources().getString(R.string.web_fail))
                                    || loadingHtml.getText().equals(context.getResources().getString(R.string.common_network_unavailable))) {
                                requestContent(handler, bean);
                            }
                        }
                    });
                    // Page start and finish switch between the loading text and the page; either
                    // error callback or an SSL error shows the error text.
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            handler.obtainMessage(2).sendToTarget();
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                            handler.obtainMessage(1).sendToTarget();
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                            handler.obtainMessage(3).sendToTarget();
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            handler.obtainMessage(3).sendToTarget();
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler errorHandler, SslError error) {
                            super.onReceivedSslError(view, errorHandler, error);
                            handler.obtainMessage(3).sendToTarget();
                        }
                    });
                    // The first load starts at once, before the view is returned.
                    requestContent(handler, bean);
                } else {
                    if (1 == (bean.getTextAttributes() & BasicPageCompBean.STDD_COMPHTML_FILE) >> 7) {
                        webView.loadUrl("file://" + bean.getContent());
                    } else {
                        // Inline HTML gets a UTF-8 meta head and is written to a file named from
                        // the "multi" subpath plus a 17-digit millisecond timestamp and .html,
                        // then loaded from there; if saving fails it is loaded straight from the
                        // string with no base URL.
                        String htmlContent = "<head><meta charset=\"utf-8\"></head>" + bean.getContent();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        String date = sdf.format(new Date(System.currentTimeMillis()));
                        String filePath = PathUtils.getSubPath(PathUtils.getRootPath(), "multi")
                                + date + ".html";
                        if (!FileUtil.saveToFile(htmlContent, filePath)) {
                            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                        } else {
                            webView.loadUrl("file://" + filePath);
                        }

                    }
                }
                break;
            case 11:
                // A tree menu is built only when the parent-to-child map has an entry for key 0;
                // otherwise compView is left as it was, which may be null, and each successful
                // build replaces the previous view.
                if (bean.getMapFather2Child().size() > 0 && bean.getMapFather2Child().containsKey(0)) {
                    TreeMenuBuilder builder = new TreeMenuBuilder();
                    builder.init(context, bean);
                    builder.build();
                    bean.compView = builder.getView();
                }
                break;
            case 12:// 进度条
                // The vertical flag chooses a round progress bar; otherwise a graduated line bar
                // is used.
                if (1 == (bean.getCompAttributes() & BasicPageCompBean.STDD_COMPCOMB_VER) >> 5) {
                    if (null == bean.compView) {
                        bean.compView = mInflater.inflate(R.layout.layout_multipage_progressbar_round, null);
                    }
                    applyTextStyle(context, (TextView) bean.compView.findViewById(R.id.content), bean.getContent(), bean.getTextAttributes());
                    CircleProgressBar progress = (CircleProgressBar) bean.compView.findViewById(R.id.round_progress);
                    // The round bar gets the height left after the text, measured at width wid;
                    // the smaller of wid and that height minus 10 dp is split into thirds for the
                    // bar and sixths for the interval. Example: wid 300, hei 400, text 40 and 10
                    // dp as 20 px give 340, so wid wins with width 100 and interval 50.
                    int progressbarHeiInit = AppUtils.measureTextHeight((TextView) bean.compView.findViewById(R.id.content), bean.getContent(), wid);
                    int progressbarHeight = hei - progressbarHeiInit;
                    int progressbarWidth, interval;
                    if (wid < (progressbarHeight - (int) AppUtils.dp2px(10, context))) {
                        progressbarWidth = wid / 3;
                        interval = wid / 6;
                    } else {
                        progressbarWidth = (progressbarHeight - (int) AppUtils.dp2px(10, context)) / 3;
                        interval = (progressbarHeight - (int) AppUtils.dp2px(10, context)) / 6;
                    }
                    progress.setDimensions(progressbarWidth, interval);
                    progress.setProgress(bean.getValueProgressBar());
                } else {
                    if (null == bean.compView) {
                        bean.compView = mInflater.inflate(R.layout.layout_multipage_progressbar_line, null);
                    }
                    // The line bar uses a fixed 0 to 100 scale with no labels, so
                    // getValueProgressBar is read on that scale.
                    ProgressbarGraduation progress = (ProgressbarGraduation) bean.compView.findViewById(R.id.progressbar);
                    progress.setProgressMax(100);
                    progress.setProgressMin(0);
                    progress.setLabelCount(0);
                    progress.setLabelTextSize(26);
                    progress.setProgress(bean.getValueProgressBar());
                    progress.setTextIsDisplayable(true);
                    applyTextStyle(context, (TextView) bean.compView.findViewById(R.id.content), bean.getContent(), bean.getTextAttributes());
                }
                break;
            case 13:// 诊断计划
                // Without a plan nothing is built and compView is returned as it was.
                if (null == bean.getTestPlanBean()) {
                    break;
                }
                if (null == bean.compView) {
                    bean.compView = mInflater.inflate(R.layout.layout_multipage_cplan, null);
                }


                // A new adapter and new listeners are set on every call, including on a reused
                // view.
                final TestPlanAdapter adapter = new TestPlanAdapter(context, wid, bean.getTestPlanBean());
                final ExpandableListView listViewPlan = (ExpandableListView) bean.compView.findViewById(R.id.list);
                final ListView listViewItem = (ListView) bean.compView.findViewById(R.id.option_list);

                final ArrayList<Integer> buttonCompIds = new ArrayList<Integer>();
                // A one-element id list handed to each drawer item adapter created below.
                buttonCompIds.add(100);

                listViewPlan.setScrollBarFadeDuration(0);
                listViewPlan.setScrollbarFadingEnabled(false);
                listViewItem.setScrollBarFadeDuration(0);
                listViewItem.setScrollbarFadingEnabled(false);
                // The inflated layout root must be a DrawerLayout or this cast fails; the scrim
                // behind an open drawer uses a fixed colour.
                final DrawerLayout drawerLayout = (DrawerLayout) bean.compView;
                drawerLayout.setScrimColor(0x33000000);
                listViewPlan.setAdapter(adapter);
                listViewPlan.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        listViewPlan.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                listViewPlan.setOnGroupClickListener(new OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // Group 0 keeps the list's default expand and collapse by returning false;
                        // any other group maps to plan index groupPosition - 1, so group 3 selects
                        // plan 2, opens the right drawer and lists that plan's item buttons.
                        if (groupPosition == 0) {
                            return false;
                        }
                        bean.getTestPlanBean().setCurrentTestPlanSelectItem(groupPosition - 1);
                        drawerLayout.openDrawer(Gravity.RIGHT);
                        // Each item button title becomes a one-element row for ButtonListAdapter,
                        // in the same order as getArrItemBtn.
                        ArrayList<ArrayList<String>> itemBtnList = new ArrayList<ArrayList<String>>();

                        int count = bean.getTestPlanBean().getArrItemBtn().get(groupPosition - 1).size();
                        for (int i = 0; i < count; i++) {
                            String itemBtnStr = bean.getTestPlanBean().getArrItemBtn().get(groupPosition - 1).get(i).getTitle();
                            ArrayList<String> itemBtnValue = new ArrayList<String>();
                            itemBtnValue.add(itemBtnStr);
                            itemBtnList.add(itemBtnValue);
                        }
                        adapter.setSelectedGroup(groupPosition);
                        adapter.notifyDataSetChanged();
                        // A new adapter 200 dp wide replaces the drawer list's adapter on each
                        // group click; returning true afterwards stops the group from expanding.
                        final ButtonListAdapter itemAdapter = new ButtonListAdapter(context, (int) AppUtils.dp2px(200, context), 1, buttonCompIds);
                        listViewItem.setAdapter(itemAdapter);
                        itemAdapter.setData(itemBtnList);
                        itemAdapter.notifyDataSetChanged();
                        return true;
                    }
                });

                listViewItem.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        // The command of the chosen row in the currently selected plan is stored
                        // in the bean; positions line up because rows were built in getArrItemBtn
                        // order.
                        bean.setTestPlanRetDiagBtnSN(bean.getTestPlanBean().getArrItemBtn().get(bean.getTestPlanBean().getCurrentTestPlanSelectItem()).get(position).getCommand());

                    }
                });
                // Same ancestor-intercept request as the plan list, so the drawer list scrolls
                // inside a scrolling parent.
                listViewItem.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        listViewItem.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                break;

            default:
                break;
        }
        // Returns whatever the bean now holds, which may be a view from an earlier call or null.
        return bean.compView;
    }

    /**
     * Converts the bean's content into an address through ContentTranslator and sends it to
     * handler as message 0, or sends message 3 on a RequestException or when there is no network.
     * With login_state "1" and the device activated or not needing relogin it runs at once;
     * otherwise context must be a DiagnoseActivity, whose startWithCallback leads to the same
     * translation on success or to message 3 on failure.
     */
    public final void requestContent(final Handler handler, final BasicPageCompBean bean) {
        if (PreferenceHelper.getInstance(context).getString("login_state").equalsIgnoreCase("1")
                && (AppStateChecker.isActivated(context) || !AppUtils.needsRelogin(context))) {
            // Checked before translating so an offline device goes straight to the error message.
            if (DeviceUtils2.isNetworkConnected(context)) {
                ContentTranslator translator = new ContentTranslator(context);
                try {
                    String resultString = translator.translate(bean.getContent());
                    // The result string travels in obj, and the handler passes it to loadUrl.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = resultString;
                    handler.sendMessage(msg);
                } catch (RequestException e) {
                    e.printStackTrace();
                    handler.obtainMessage(3).sendToTarget();
                }
            } else {
                handler.obtainMessage(3).sendToTarget();
            }
        } else {
            ((DiagnoseActivity) context).startWithCallback(context, new DiagnoseActivity.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Same translation as the direct path, run once the callback reports success.
                    ContentTranslator translator = new ContentTranslator(context);
                    try {
                        String resultString = translator.translate(bean.getContent());
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = resultString;
                        handler.sendMessage(msg);
                    } catch (RequestException e) {
                        e.printStackTrace();
                        handler.obtainMessage(3).sendToTarget();
                    }
                }

                @Override
                public void onFailure(Object result) {
                    handler.obtainMessage(3).sendToTarget();
                }
            });
        }
    }

    /**
     * Must be called before createView builds hex or VIN inputs; fields built earlier keep the
     * listener they were given.
     */
    public void setFocusListener(View.OnFocusChangeListener listener) {
        focusListener = listener;
    }

    /**
     * Must be called before createView builds HTML components; web views built earlier keep the
     * object registered at that time.
     */
    public void setJsBridge(Object jsBridge) {
        this.jsBridge = jsBridge;
    }
}
