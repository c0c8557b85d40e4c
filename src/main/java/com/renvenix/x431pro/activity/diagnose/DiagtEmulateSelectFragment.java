/*
 * Shows a list of car models, each with its years, and opens a study replay for the year the user
 * taps. onCreate copies the arguments and creates the loader; onActivityCreated builds the list
 * and adapter, then calls request with requestCode. doInBackground answers that id through
 * EmulateModelLoader, and onSuccess stores the response in carGroups and expands every group. The
 * adapter reads carGroups on each call, so replacing the list and notifying the adapter is enough
 * to refresh the screen.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import core.sdk.app.module.adas.logic.EmulateModelLoader;
import app.adas.model.CarListResponse;
import app.adas.model.CarModelGroup;
import app.adas.model.CarYearInfo;
import core.net.exception.RequestException;

import java.util.List;

/**
 * 车型年款列表
 * 
 */
public class DiagtEmulateSelectFragment extends BaseFragment {
	/**
	 * Request id shared by request, doInBackground and onSuccess, so each acts only on the
	 * model-year load.
	 */
	public final int requestCode = 151515;
	public ExpandableListView modelYearList;
	/**
	 * Null until the first successful load; the adapter treats null as zero groups.
	 */
	public List<CarModelGroup> carGroups;
	public ModelYearAdapter adapter;
	public String softPackageId, softVersion;
	public String serialNum;
	public int dataType;
	public EmulateModelLoader loader;
	public String softwareLanguage;

	/**
	 * Passes the tapped year's URL to the replay screen in replay mode.
	 */
	public void openStudyReplay(CarYearInfo yearInfo) {
		final String studyReplayUrl=yearInfo.getUrl();
		StudyReplayActivity.startReplay(getActivity(), studyReplayUrl, StudyReplayActivity.REPLAY_MODE);
	}

	public final void initList() {
		// Looked up on the activity rather than an inflated view, so the fragment's layout must
		// already be attached; this is why it runs from onActivityCreated.
		modelYearList = (ExpandableListView) getActivity().findViewById(R.id.modelYearList);
		adapter = new ModelYearAdapter();
		modelYearList.setAdapter(adapter);
	}


	@Override
	public Object doInBackground(int id) throws RequestException {
		// Any other id, or a missing loader, yields 0 instead of a model list.
		if (id == requestCode) {
			if (loader != null) {
				return loader.loadModelYears(dataType, softPackageId, softwareLanguage, softVersion);
			}
		}
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.stduy_diag_emulate_tip);
		// The list and adapter must exist before the request starts, because onSuccess notifies
		// the adapter and expands groups on the list.
		initList();
		request(requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Each argument is copied only when present, so absent ones leave the field null.
		if (getArguments() != null && getArguments().getString("softPackageId") != null) {
			softPackageId = getArguments().getString("softPackageId");
		}
		if (getArguments() != null && getArguments().getString("software_language") != null) {
			softwareLanguage = getArguments().getString("software_language");
		}
		if (getArguments() != null && getArguments().getString("serialNum") != null) {
			serialNum = getArguments().getString("serialNum");
			// dataType is read only when serialNum is present; otherwise it stays 0 when passed to
			// the loader.
			dataType = getArguments().getInt("dataType");
		}
		loader = new EmulateModelLoader(getActivity());
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_study_model_year_list, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onFailure(int requestCode, int responseCode, Object result) {
		// A result can arrive after the fragment has been detached; returning early keeps the base
		// handler from running then.
		if (!isAdded()) {
			return;
		}
		super.onFailure(requestCode, responseCode, result);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning true consumes group clicks, so groups cannot collapse and stay open as
		// expanded in onSuccess.
		modelYearList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		if (!isAdded()) {
			return;
		}
		if (requestCode == this.requestCode) {
			if (result != null) {
				CarListResponse response = (CarListResponse) result;
				this.carGroups = response.getData();
				// The adapter is notified before expanding so the list knows the new group count;
				// with 3 models, groups 0, 1 and 2 are expanded.
				adapter.notifyDataSetChanged();
				for (int i = 0; i < carGroups.size(); ++i) {
					modelYearList.expandGroup(i);
				}
			}
		}
	}

	public class ModelYearAdapter extends BaseExpandableListAdapter{
		public ChildViewHolder childHolder;
		public GroupViewHolder groupHolder = null;

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Out-of-range positions return null instead of throwing: with 2 groups, position 2
			// gives 2 < 3, so null.
			if (carGroups == null || carGroups.size() < groupPosition + 1) {
				return null;
			}
			return carGroups.get(groupPosition).getList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, matching hasStableIds returning false.
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			// A new row is inflated only when there is none to reuse; a reused row's holder comes
			// from its tag.
			if (convertView == null) {
				childHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_year, null);
				childHolder.yearText = (TextView) convertView.findViewById(R.id.tv_year);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildViewHolder) convertView.getTag();
			}
			// The listener is set again on every bind because a reused row may have shown another
			// year; the captured positions pick the year to open.
			childHolder.yearText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openStudyReplay((CarYearInfo) getChild(groupPosition, childPosition));
				}
			});
			childHolder.yearText.setText(((CarModelGroup) getGroup(groupPosition)).getList().get(childPosition).getCar_year());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			if (carGroups == null || carGroups.size() < groupPosition + 1) {
				return 0;
			}
			return carGroups.get(groupPosition).getList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (carGroups == null || carGroups.size() < groupPosition + 1) {
				return null;
			}
			return carGroups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			if (carGroups == null) {
				return 0;
			}
			return carGroups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				groupHolder = new GroupViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_model, null);
				groupHolder.modelText = (TextView) convertView.findViewById(R.id.tv_model);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupViewHolder) convertView.getTag();
			}
			groupHolder.modelText.setText(((CarModelGroup) getGroup(groupPosition)).getCar_model());
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children are not selectable, so taps reach only the listener on the year text.
			return false;
		}
	}

	public class GroupViewHolder {
		public TextView modelText;
	}

	public class ChildViewHolder {
		public TextView yearText;
	}

}
