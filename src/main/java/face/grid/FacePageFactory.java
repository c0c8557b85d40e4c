/*
 * Builds the pages of the face picker: each build*Pages method reads how many names a face set
 * has, splits them into pages of a resource-configured size, and makes one GridView per page
 * backed by a FaceAdapter over that page's index range. All of them read resources through
 * AccountHelper.appContext and share the given MessageHandler, so every page posts its taps to one
 * target. buildCustomPage instead returns a single page that wraps a CustomFaceAdapter grid in a
 * RelativeLayout.
 */
package face.grid;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import chat.db.schema.ChatDatabase;
import face.grid.FaceAdapter.FaceType;
import app.account.AccountHelper;
import app.messaging.chat.handler.MessageHandler;

import java.util.ArrayList;

public class FacePageFactory {

	/**
	 * The names array only fixes the page count; the faces themselves come from FaceData inside
	 * each FaceAdapter. pageNum stays a double so the division can round up: with 105 names and a
	 * page size of 20, 105 / 20.0 = 5.25 gives 6 pages, and the last one covers indexes 100 to
	 * 119.
	 */
	public static ArrayList<View> buildYellowPages(MessageHandler handler) {
		ArrayList<View> yellowPages = new ArrayList<View>();
		String[] nameArr = AccountHelper.appContext.getResources().getStringArray(R.array.face_name);
		double pageNum = getDoubleResource(R.string.face_page_num);
		// Any fractional part is dropped for the page size, while the page count uses the full
		// value.
		int pageSize = (int) pageNum; 
		int numColumn = getIntegerResource(R.integer.face_row_num);

		int totalNum = nameArr.length;
		int pageCount = (int) Math.ceil(totalNum / pageNum);

		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(AccountHelper.appContext);
			gridView.setNumColumns(numColumn);
			gridView.setGravity(Gravity.CENTER);

			// Page i covers indexes i*pageSize through i*pageSize + pageSize - 1 inclusive. The
			// last page's end can run past the last name, and FaceAdapter then holds only what
			// FaceData returns for that range.
			int offset = i * pageSize;
			final FaceAdapter adapter = new FaceAdapter(
					AccountHelper.appContext, handler, 
					  FaceType.yellow, offset, (offset + pageSize - 1));
			gridView.setAdapter(adapter);

			// In focus-adapted mode the grid gets a transparent focus selector and an item-click
			// listener that forwards to handleItemClick, so selecting a cell through the GridView
			// posts the same message as tapping it.
			if(GDApplication.isFocusAdapt()) {
				gridView.setSelector(R.drawable.matco_bg_focus_transparent);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						adapter.handleItemClick(view, position);
					}
				});
			}


			yellowPages.add(gridView);

		}
		return yellowPages;
	}

	/**
	 * Uses the same paging as buildYellowPages, with the gay face names, page size and column
	 * count resources.
	 */
	public static ArrayList<View> buildGayPages(MessageHandler handler) {
		ArrayList<View> pages = new ArrayList<View>();
		String[] nameArr = AccountHelper.appContext.getResources().getStringArray(R.array.face_gay_name);
		double pageNum = getDoubleResource(R.string.face_page_num_gay);
		int pageSize = (int) pageNum; 
		int numColumn = getIntegerResource(R.integer.face_row_num_gay);

		int totalNum = nameArr.length;
		int pageCount = (int) Math.ceil(totalNum / pageNum);

		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(AccountHelper.appContext);
			gridView.setNumColumns(numColumn);
			gridView.setGravity(Gravity.CENTER);

			int offset = i * pageSize;
			final FaceAdapter adapter = new FaceAdapter(
					AccountHelper.appContext, handler, 
					  FaceType.gay, offset, (offset + pageSize - 1));
			gridView.setAdapter(adapter);

			if(GDApplication.isFocusAdapt()) {
				gridView.setSelector(R.drawable.matco_bg_focus_transparent);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						adapter.handleItemClick(view, position);
					}
				});
			}


			pages.add(gridView);

		}
		return pages;
	}


	/**
	 * Uses the same paging as buildYellowPages, with the goose resources.
	 */
	public static ArrayList<View> buildGoosePages(MessageHandler handler) {
		ArrayList<View> pages = new ArrayList<View>();
		String[] nameArr = AccountHelper.appContext.getResources().getStringArray(R.array.face_goose_name);
		double pageNum = getDoubleResource(R.string.face_page_num_goose);
		int pageSize = (int) pageNum; 
		int numColumn = getIntegerResource(R.integer.face_row_num_goose);

		int totalNum = nameArr.length;
		int pageCount = (int) Math.ceil(totalNum / pageNum);

		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(AccountHelper.appContext);
			gridView.setNumColumns(numColumn);
			gridView.setGravity(Gravity.CENTER);

			int offset = i * pageSize;
			final FaceAdapter adapter = new FaceAdapter(
					AccountHelper.appContext, handler, 
					  FaceType.goose, offset, (offset + pageSize - 1));
			gridView.setAdapter(adapter);

			if(GDApplication.isFocusAdapt()) {
				gridView.setSelector(R.drawable.matco_bg_focus_transparent);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						adapter.handleItemClick(view, position);
					}
				});
			}


			pages.add(gridView);

		}
		return pages;
	}
	
	/**
	 * Uses the same paging as buildYellowPages, with the car resources.
	 */
	public static ArrayList<View> buildCarPages(MessageHandler handler) {
		ArrayList<View> pages = new ArrayList<View>();
		String[] nameArr = AccountHelper.appContext.getResources().getStringArray(R.array.face_car_name);
		double pageNum = getDoubleResource(R.string.face_page_num_car);
		int pageSize = (int) pageNum;
		int numColumn = getIntegerResource(R.integer.face_row_num_car);
		int totalNum = nameArr.length;
		int pageCount = (int) Math.ceil(totalNum / pageNum);

		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(AccountHelper.appContext);
			gridView.setNumColumns(numColumn);
			gridView.setGravity(Gravity.CENTER);
			int offset = i * pageSize;
			final FaceAdapter adapter = new FaceAdapter(
					AccountHelper.appContext, handler,
					  FaceType.car, offset, (offset + pageSize - 1));
			gridView.setAdapter(adapter);
			if(GDApplication.isFocusAdapt()) {
				gridView.setSelector(R.drawable.matco_bg_focus_transparent);
				gridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						adapter.handleItemClick(view, position);
					}
				});
			}
			pages.add(gridView);
		}
		return pages;
	}

	/**
	 * Reads a string resource and parses it as a double. If the lookup or the parse throws, it
	 * logs and falls back to 10, so a face set then splits into pages of 10.
	 */
	public static double getDoubleResource(int id) {
		double d = 10;

		try {
			String str = AccountHelper.appContext.getResources().getString(id);
			d = Double.parseDouble(str);
		} catch (Exception e) {
			Log.e("Sanda", "getDoubleXML:" + e.getMessage());
		}
		return d;
	}

	/**
	 * Reads an integer resource and falls back to 5 columns, after logging, if the lookup throws.
	 */
	public static int getIntegerResource(int id) {
		int int_ = 5;

		try {
			int_ = AccountHelper.appContext.getResources().getInteger(id);
		} catch (Exception e) {
			Log.e("Sanda", "getDoubleXML:" + e.getMessage());
		}
		return int_;
	}

	/**
	 * Builds exactly one page: a full-size RelativeLayout holding a vertically centred five-column
	 * grid. When show is true the adapter offset is the given index; otherwise it depends on
	 * whether ChatDatabase.queryByKey(key) returns null, so key is read only when show is false.
	 */
	public static ArrayList<View> buildCustomPage(Context context,
												  MessageHandler handler, String key, int index, boolean showAdd,
												  boolean show) {
		RelativeLayout containerLayout = new RelativeLayout(context);
		LayoutParams vpContainer = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		containerLayout.setLayoutParams(vpContainer);

		ArrayList<View> pages = new ArrayList<View>();

		GridView gridView = new GridView(context);
		gridView.setNumColumns(5);
		gridView.setGravity(Gravity.CENTER);
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		gridView.setLayoutParams(param);

		int offset = 0;

		if (show) {
			offset = index;
		} else {
			// -1 when nothing is stored for the key
			if (ChatDatabase.getInstance(context).queryByKey(key) == null) {
				offset = -1;
			} else {
				offset = 0;
			}
		}

		final CustomFaceAdapter adapter = new CustomFaceAdapter(context, handler,
				showAdd, offset, show);
		gridView.setAdapter(adapter);

		// As with the preset pages, focus-adapted grids route item clicks to the adapter, here
		// through selectItem.
		if(GDApplication.isFocusAdapt()) {
			gridView.setSelector(R.drawable.matco_bg_focus_transparent);
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					adapter.selectItem(position);
				}
			});
		}


		containerLayout.addView(gridView);

		pages.add(containerLayout);

		return pages;
	}

}
