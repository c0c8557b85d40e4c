/*
 * Lists help notes in one ListView that switches between a function adapter and a module adapter,
 * with a nested Handler that receives loaded lists and open-file requests. When the activity is
 * created, the fragment finds its views, then builds both adapters and a NotesService, all sharing
 * one NotesHandler, and then shows the function category. The service is given the names of
 * companion tools found not installed. onResume recomputes that list and, if it changed, pushes it
 * to the service and resets the service's category. Handler messages with what 0 or 2 refill the
 * function or module adapter, and what 3 starts HelpShowFileActivity with the message's bundle.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.util2.AppUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.StringUtils;
import app.core.base.util.lang.LanguageUtil;
import core.kit.pro.activity.help.FunctionAdapter;
import core.kit.pro.activity.help.HelpConstants;
import core.kit.pro.activity.help.ModuleAdapter;
import core.kit.pro.activity.help.NoteReader;
import core.kit.pro.activity.help.NotesService;

import java.util.ArrayList;

/**
 * Shows the function notes of the help module.
 */
public class FunctionNotesFragment extends BaseFragment{

    public ListView moduleList;
    public NotesService notesService;
    public ModuleAdapter moduleAdapter = null;
    public FunctionAdapter functionAdapter = null;
    public NotesHandler handler;
    public View servicePhoneLayout;
    public View rootView;

    /**
     * Holds the result of getMissingTools, the tools that are not installed. onResume compares a
     * fresh check against it to detect a change.
     */
    public ArrayList<String> installedApps = new ArrayList<String>();
    /**
     * Note text last read by loadNotes for the category being shown.
     */
    public String currentContent = "";

    /**
     * The category must not be null, because equals is called on it, and any value other than the
     * two constants leaves the list as it was. Both adapters and moduleList must already exist, so
     * initViews and initAdapters have to run first. Only the module branch sets an item click
     * listener, so a listener set by an earlier module load stays in place after switching back to
     * functions.
     */
    public final void loadNotes(String category) {
        if(category.equals(HelpConstants.CATEGORY_FUNCTION)){
            currentContent = readNoteContent(HelpConstants.CATEGORY_FUNCTION);
            functionAdapter.setContent(currentContent);
            moduleList.setAdapter(functionAdapter);
        }
        else if(category.equals(HelpConstants.CATEGORY_MODULE)){
            currentContent = readNoteContent(HelpConstants.CATEGORY_MODULE);
            moduleAdapter.setContent(currentContent);
            moduleList.setAdapter(moduleAdapter);
            moduleList.setOnItemClickListener(moduleAdapter);
        }
    }

    /**
     * Checks four package names in a fixed order; a missing sensor package adds two entries. For
     * example, with only the oscilloscope package installed, the result is [batterytest, sensor,
     * multimeter, ignition].
     */
    public final ArrayList<String> getMissingTools() {
        ArrayList<String> missingTools = new ArrayList<String>();
        if (!AppUtils.isAppInstalled(
                getActivity(),
                "com.renvenix.batterytest")) {
            missingTools.add("batterytest");
        }
        if (!AppUtils.isAppInstalled(getActivity(),
                "com.renvenix.sensor")) {
            missingTools.add("sensor");
            missingTools.add("multimeter");
        }
        if (!AppUtils.isAppInstalled(
                getActivity(),
                "com.renvenix.oscilloscope")) {
            missingTools.add("oscilloscope");
        }
        if (!AppUtils.isAppInstalled(
                getActivity(),
                "com.renvenix.ignition")) {
            missingTools.add("ignition");
        }
        return missingTools;
    }

    public final String readNoteContent(String category) {
        return NoteReader.read(category);
    }
    
    /**
     * Needs an attached activity, for its assets, inflater and context. One NotesHandler is shared
     * by the service and both adapters, so every message they send arrives in handleMessage.
     */
    public final void initAdapters() {
    	installedApps = getMissingTools();
        
        handler = new NotesHandler();
        notesService = new NotesService(getActivity().getAssets(), HelpConstants.DEFAULT_CATEGORY, LanguageUtil.currentLanguage(),
                installedApps);
        notesService.setHandler(handler);

        functionAdapter = new FunctionAdapter(getActivity().getApplicationContext(), getActivity().getAssets(), getActivity().getLayoutInflater());
        functionAdapter.setHandler(handler);        	
        moduleAdapter = new ModuleAdapter(getActivity().getApplicationContext(), getActivity().getAssets(), getActivity().getLayoutInflater());
        moduleAdapter.setHandler(handler);
    }

    /**
     * rootView must already be set by onCreateFragmentView. A missing layout id would give null
     * and fail on the setVisibility or setDivider call.
     */
    public final void initViews(){
    	
        moduleList = (ListView) rootView.findViewById(R.id.help_module_list);
    
        servicePhoneLayout = (LinearLayout) rootView.findViewById(R.id.layout_service_phone);
        servicePhoneLayout.setVisibility(View.VISIBLE);
        moduleList.setDivider(null);
        setTitle(R.string.help_function_display);
		resetTitleRightMenu(new int[]{0});
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_faqhelp, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: views first, then adapters, because loadNotes in showDefaultNotes
        // uses both moduleList and functionAdapter.
        initViews();
        initAdapters();
        showDefaultNotes();
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
    
    @Override
    public void onResume() {
        super.onResume();
        // Fragment lifecycle runs onActivityCreated before onResume, so notesService exists here.
        // The service is touched only when the set of missing tools differs from the stored one,
        // for example after a tool app was installed while this screen was paused.
        ArrayList<String> missingTools = getMissingTools();
        if (!StringUtils.isSameList(missingTools, installedApps)) {
            installedApps = missingTools;
            notesService.setInstalledApps(installedApps);
            notesService.setCategory(HelpConstants.DEFAULT_CATEGORY);
        }

    }

    /**
     * Replaces the module rows and redraws the list; called from the handler when a message with
     * what 2 arrives.
     */
    public void updateModuleList(ArrayList<? extends Parcelable> infos) {
        moduleAdapter.setItems(infos);
        moduleAdapter.notifyDataSetChanged();
    }

    public void updateFunctionList(ArrayList<? extends Parcelable> infos) {
        functionAdapter.setItems(infos);
        functionAdapter.notifyDataSetChanged();
    }

    public final void showDefaultNotes() {
        loadNotes(HelpConstants.CATEGORY_FUNCTION);
    }

    /**
     * Created with the no-argument Handler constructor in initAdapters, so it handles messages on
     * the looper of the thread that created it.
     */
    public class NotesHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0: function list loaded, 3: open a help file, 2: module list loaded
            if (msg.what == 0) {
                Bundle data = msg.getData();
                ArrayList<Parcelable> infos = data.getParcelableArrayList(HelpConstants.KEY_FUNCTION_LIST);
                updateFunctionList(infos);
            } else if (msg.what == 3) {
                Bundle data = msg.getData();
                openHelpFile(data);
            } else if (msg.what == 2) {
                Bundle data = msg.getData();
                ArrayList<Parcelable> infos = data
                        .getParcelableArrayList(HelpConstants.KEY_MODULE_LIST);
                updateModuleList(infos);
            }
        }

    }

    /**
     * Passes every entry of the message bundle on as intent extras, so HelpShowFileActivity reads
     * the same keys the sender put in.
     */
    public void openHelpFile(Bundle data) {
        Intent intent = new Intent();
        intent.putExtras(data);
        intent.setClass(getActivity(), HelpShowFileActivity.class);
        startActivity(intent);
    }
}
