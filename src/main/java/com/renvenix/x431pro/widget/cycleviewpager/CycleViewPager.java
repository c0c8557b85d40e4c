/*
 * Shows a row of image views as a swipeable banner fragment with dot indicators, optional timed
 * auto-advance and item click callbacks. Callers hand pages in through setDataAt or one of its
 * wrappers, which copy them into pageViews. Once onCreateView has built the pager and handler,
 * initPages builds the dots, attaches a fresh PageAdapter and posts the first auto-scroll tick.
 * Each tick, autoScrollTask compares the time since lastTouchTime with interval and sends
 * SCROLL_MSG or IDLE_MSG to the handler, which either advances a page or only reschedules.
 * onPageScrollStateChanged sets userScrolling and lastTouchTime so a drag holds off auto-advance.
 */
package com.renvenix.x431pro.widget.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import core.app.widget.pager.BaseViewPager;

import com.renvenix.x431.diag.R;

import lib.base.app.module.ad.model.BannerItem;
import app.ui.handler.ContextHandler;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	public int noPosition = -1;
	public List<ImageView> pageViews = new ArrayList<ImageView>();
	public BaseViewPager viewPager;
	/**
	 * Milliseconds between auto-scroll ticks; autoScrollTask also derives its advance threshold
	 * from it.
	 */
	public int interval = 5000;
	public LinearLayout indicatorLayout;
	public ImageView[] indicators;
	/**
	 * Updated by onPageSelected; the auto-advance step and the click callback both read it instead
	 * of the adapter position.
	 */
	public int currentPosition = 0;
	public OnItemClickListener listener;
	public List<BannerItem> items;
	public FrameLayout contentLayout;
	public PageAdapter adapter;

	/**
	 * @param noPosition 初始Item position
	 */
	public void initPages(int noPosition) {
		indicators = new ImageView[pageViews.size()];
		// With loop set, the list is taken to hold two extra pages, so 5 views give 3 dots.
		if (loop) {
			indicators = new ImageView[pageViews.size() - 2];
		}
		if (indicators.length <= 1) {
			indicatorLayout.setVisibility(View.GONE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
		}
		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicators.length; i++) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
			indicators[i] = (ImageView) v.findViewById(R.id.image_indicator);
			indicatorLayout.addView(v);
		}
		adapter = new PageAdapter();
		// Runs after the dots exist, so the first dot is lit before the pager reports any
		// selection.
		updateIndicator(0);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// An out-of-range start falls back to 0; with loop it then shifts by one, so a request of
		// 2 opens on page 3.
		if (noPosition < 0 || noPosition >= pageViews.size()) {
			noPosition = 0;
		}
		if (loop) {
			noPosition += 1;
		}
		viewPager.setCurrentItem(noPosition);
		// autoScroll is only switched on by setDataAutoScroll, and only for more than one page.
		if (autoScroll) {
			handler.postDelayed(autoScrollTask, interval);
		}
	}

	/**
	 * @param pageViews  轮播的View
	 * @param listener   onClick 监听
	 */
	public void setData(List<ImageView> pageViews, List<BannerItem> items,
						CycleViewPager.OnItemClickListener listener) {
		setDataAt(pageViews, items, listener, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (BaseViewPager) root.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) root.findViewById(R.id.layout_viewpager_indicator);
		contentLayout = (FrameLayout) root.findViewById(R.id.layout_viewager_content);
		// Auto-scroll messages are handled here; each branch clears the pending task before
		// reposting it, so at most one tick is queued.
		handler = new ContextHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == SCROLL_MSG && pageViews.size() != 0) {// 如果是自动轮播消息
					if (!userScrolling) {
						// Wraps around: with 4 pages at position 3, (3 + 1) % 4 gives 0, the first
						// page.
						int nextPosition = (currentPosition + 1) % pageViews.size();
						viewPager.setCurrentItem(nextPosition, true);
					}
					// Resetting the touch time here means the next tick, one interval later, again
					// finds enough idle time to advance.
					lastTouchTime = System.currentTimeMillis();
					handler.removeCallbacks(autoScrollTask);
					handler.postDelayed(autoScrollTask, interval);
				} else if (msg.what == IDLE_MSG && pageViews.size() != 0) {
					handler.removeCallbacks(autoScrollTask);
					handler.postDelayed(autoScrollTask, interval);
				}
			}
		};
		// Pages passed to setDataAt before the view existed are built here.
		if (pageViews != null && pageViews.size() > 0) {
			initPages(0);
		}
		return root;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 0, 1 and 2 are the pager's idle, dragging and settling states; only settling to idle
		// restarts the idle clock.
		if (state == 0) {
			userScrolling = false;
			lastTouchTime = System.currentTimeMillis();
		} else if (state == 1 || state == 2) {
			userScrolling = true;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		updateIndicator(position);
	}

	/**
	 * @param noPosition 初始Item position
	 * @param pageViews  轮播的View
	 * @param listener   onClick 监听
	 */
	public void setDataAt(List<ImageView> pageViews, List<BannerItem> items,
						  CycleViewPager.OnItemClickListener listener, int noPosition) {
		this.listener = listener;
		this.items = items;
		// An empty list hides the whole content area and empties the old pager.
		this.pageViews.clear();
		if (pageViews.size() == 0) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (contentLayout != null) {
				contentLayout.setVisibility(View.GONE);
			}
			return;
		}
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
		}
		// Items are added to the fragment's own list, so the caller's list object is not kept.
		for (ImageView iv : pageViews) {
			this.pageViews.add(iv);
		}
		// Before onCreateView there is no pager yet: onCreateView builds the pages it is given here.
		if (viewPager == null) {
			return;
		}
		initPages(noPosition);
	}

	/**
	 * Replaces the pages, e.g. when fresh banners arrive.
	 */
	public void refreshData(List<ImageView> pageViews, List<BannerItem> items,
							CycleViewPager.OnItemClickListener listener) {
		setData(pageViews, items, listener);
	}

	/**
	 * @param pageViews 轮播view
	 */
	public void setDataAutoScroll(List<ImageView> pageViews, List<BannerItem> items,
								  CycleViewPager.OnItemClickListener listener) {
		// Only records data and flags; nothing is rebuilt here, so the pages appear when
		// onCreateView runs initPages.
		this.items = items;
		this.pageViews.clear();
		for (ImageView iv : pageViews) {
			this.pageViews.add(iv);
		}
		this.listener = listener;
		if (pageViews.size() > 1) {
			autoScroll = true;
		}
	}

	/**
	 * @function 更新圆点指示器的状态，当前选中的位置处于actived状态，其他的处于normal状态。
	 */
	public final void updateIndicator(int pos) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setActivated(false);
		}
		// A position beyond the dot count, possible with loop, leaves every dot inactive.
		if (indicators.length > pos) {
			indicators[pos].setActivated(true);
		}
	}

	/**
	 * ----------------------------以下是内部类--------------------------------------------
	 */
	public class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so a replaced list shows at once.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			ImageView v = pageViews.get(position);
			// The same ImageView objects survive adapter rebuilds, and addView rejects a view that
			// still has a parent, so it is detached first.
			ViewGroup vp = (ViewGroup) v.getParent();
			if (vp != null) {
				vp.removeView(v);
			}
			if (listener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (items != null) {
							// The item is looked up by currentPosition, so items needs an entry
							// for every page index.
							listener.onItemClick(items.get(currentPosition), currentPosition, v);
						}
					}
				});
			}
			container.addView(v);
			return v;
		}
	}

	// ------------------------------------以下是自动轮播具体实现------------------------------
	public boolean loop = false;// 是否无限循环，默认false
	public boolean autoScroll = false;
	public long lastTouchTime = 0;
	public int SCROLL_MSG = 100; // 触发轮播消息定义
	public int IDLE_MSG = 101;

	/**
	 * @function userScrolling 用户是否正在滑动界面
	 */
	public boolean userScrolling = false;

	public ContextHandler handler;
	public final Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			// 如果activity已经finish，或者广告轮播数小于等于1，则不触发广告轮播
			if (getActivity() == null || getActivity().isFinishing() || autoScroll == false) {
				return;
			}
			long toNow = System.currentTimeMillis() - lastTouchTime;
			// With interval 5000 the threshold is 4500 ms: a touch 3000 ms ago gives IDLE_MSG and
			// another wait.
			handler.sendEmptyMessage(toNow > interval - 500 ? SCROLL_MSG : IDLE_MSG);
		}
	};

	/**
	 * @ClassName OnItemClickListener
	 * @Description 广告轮播OnClickListener，包括触发的广告信息以及广告在列表中的位置(索引)信息
	 */
	public interface OnItemClickListener {
		void onItemClick(BannerItem item, int position, View view);
	}
}
