/*
 * Backs a pinned-header list of cities grouped into sections, where a city with its own sub-cities
 * can open an inner list under its row. setData stores the city list and a CityIndexer and resets
 * every city's expand state, so it must run before the list asks for views. getView uses the
 * indexer to show a section title on the first row of each section, and reads the shared
 * expandStates map to size the inner ListView either to zero or to its full measured height. A tap
 * on the row flips that state and animates the height. onScroll, getPinnedState and
 * configurePinnedHeader drive the pinned header, and row views, clicks and scroll states are
 * reported to ClickReporter.
 */
package app.list.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.subchannel.SubChannelInfo;
import com.tencent.news.ui.view.PinnedHeaderListView;

import app.media.player.CityIndexer;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarCityAdapter extends NullSafeBaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
	/**
	 * Top-level rows. When null, getCount returns 0, but getView, getPinnedState and
	 * initExpandStates all read it directly.
	 */
	public List<SubChannelInfo> channels;
	public CityIndexer indexer;
	public Context context;
	
	/**
	 * Per-city state, one of the three constants below. It is rebuilt by setData and changed only
	 * by the row click handler, so it outlives recycled row views.
	 */
	public Map<SubChannelInfo, Integer> expandStates;
	public static final int STATE_NO_SUB = 0;
	public static final int STATE_EXPANDED = 1;
	public static final int STATE_COLLAPSED = 2;
	/**
	 * Receives sub-city taps; when null, those taps are only reported.
	 */
	public OnSubItemClickListener listener;
	
	public ThemeManager themeHelper;
	
	public CarCityAdapter(Context context) {
		this.context = context;
		themeHelper = ThemeManager.getInstance();
	}

	@Override
	public int getCount() {
		return channels == null ? 0 :channels.size();
	}

	@Override
	public SubChannelInfo getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {

		final String chlid = getItem(position).chlid;
		// A city with a chlid gets that string's hash as its id, otherwise its position, so two
		// cities with equal chlid get the same id.
		return chlid != null ? chlid.hashCode() : position;
	}

	/**
	 * Shared by both adapters; SubCityAdapter fills only layout and nameView.
	 */
	public class ViewHolder {
		public View layout, itemLayout,line, line2,line3;
		public TextView titleView;
		public TextView nameView;
		public ImageView arrowView;
		public ListView subListView;
		public SubCityAdapter subAdapter;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder holderRef = null;
		View view = null;
		// A new row inflates the layout and gives its inner ListView its own SubCityAdapter, kept
		// in the tag so a recycled row reuses both.
		if (convertView == null) {
			holderRef = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.subchannel_choose_listitem, null);

			holderRef.layout = view.findViewById(R.id.list_car_city_layout);
			holderRef.itemLayout = view.findViewById(R.id.list_car_city_item_layout);
			holderRef.line = view.findViewById(R.id.list_car_city_line);
			holderRef.line2 = view.findViewById(R.id.list_car_city_line2);
			holderRef.line3 = view.findViewById(R.id.list_car_city_line3);
			holderRef.titleView = (TextView)view.findViewById(R.id.list_car_city_title);
			holderRef.nameView = (TextView)view.findViewById(R.id.list_car_city_name);
			holderRef.arrowView = (ImageView)view.findViewById(R.id.list_car_city_right_btn);
			holderRef.subListView =  (ListView)view.findViewById(R.id.list_car_city_sub);
			holderRef.subAdapter = new SubCityAdapter();
			holderRef.subListView.setAdapter(holderRef.subAdapter);
			
			view.setTag(holderRef);
		} else {
			holderRef = (ViewHolder)convertView.getTag();
			view = convertView;
		}
		final ViewHolder holder = holderRef;
		final SubChannelInfo channel = getItem(position);
		

		// A row opens its section when it is that section's first position. For example, if
		// section 2 starts at position 7, row 7 shows the title and line2, and row 8 hides them.
		int section = indexer.getSectionForPosition(position);
		int nextSectionPosition = indexer.getPositionForSection(section);
		if (nextSectionPosition == position) {
			holder.titleView.setVisibility(View.VISIBLE);
			String title = indexer.getSectionTitle(section);
			holder.titleView.setText(title);
			holder.line2.setVisibility(View.VISIBLE);
		} else {
			holder.line2.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
		}
		
		holder.line.setVisibility(View.VISIBLE);
		holder.nameView.setVisibility(View.VISIBLE);
		holder.nameView.setText(channel.cityname);
				
		// Unboxing needs an entry for this city, which initExpandStates adds for every city passed
		// to setData.
		int state = expandStates.get(channel);
		switch (state) {
		// Height 0 keeps the inner list hidden; its adapter data is left as it was.
		case STATE_NO_SUB:
			holder.arrowView.setVisibility(View.GONE);
			holder.line3.setVisibility(View.GONE);
			holder.subListView.getLayoutParams().height = 0;
			holder.subListView.requestLayout();
			break;
		case STATE_EXPANDED:
			// setData and notify are needed because a recycled row's sub adapter may still hold
			// another city's sub-cities.
			holder.subAdapter.setData(channel.subList);
			holder.subAdapter.notifyDataSetChanged();
			ThemeManager.getInstance().setImageDrawable(context, holder.arrowView, R.drawable.rss_paper_item_expand);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.VISIBLE);
			// An AT_MOST spec with a very large size lets the inner ListView measure all of its
			// rows, so the measured height covers the whole sub-list rather than one row.
			int width = View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, View.MeasureSpec.AT_MOST);
			holder.subListView.measure(width,width);
			holder.subListView.getLayoutParams().height = holder.subListView.getMeasuredHeight();
			holder.subListView.requestLayout();
			break;
		case STATE_COLLAPSED:
			holder.subAdapter.setData(channel.subList);
			holder.subAdapter.notifyDataSetChanged();
			ThemeManager.getInstance().setImageDrawable(context, holder.arrowView, R.drawable.rss_paper_item_collapse);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.line3.setVisibility(View.GONE);
			holder.subListView.getLayoutParams().height = 0;
			holder.subListView.requestLayout();
			break;
		default:
			break;
		}
		
		// Handlers are attached only for cities with sub-cities and cleared otherwise, since a
		// recycled row may still carry another city's listeners.
		if (channel.subList != null) {
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only these two states toggle. The new state is stored before the animation
					// starts, so a rebind during it uses the target height.
					if (expandStates.get(channel) == STATE_EXPANDED) {
						expandStates.put(channel, STATE_COLLAPSED);
				
						holder.line3.setVisibility(View.GONE);
						
						// Animates from the current measured height down to 0; the other branch
						// animates from 0 up.
						collapseView(holder.subListView);
						ThemeManager.getInstance().setImageDrawable(context, holder.arrowView, R.drawable.rss_paper_item_collapse);
							
					} else if (expandStates.get(channel) == STATE_COLLAPSED) {
						expandStates.put(channel, STATE_EXPANDED);
						holder.line3.setVisibility(View.VISIBLE);
						expandView(holder.subListView);
						ThemeManager.getInstance().setImageDrawable(context, holder.arrowView, R.drawable.rss_paper_item_expand);
					}
					ClickReporter.getInstance().reportClick(v);
				}
			});
			
			holder.subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
					
					if (listener != null) {
						// Passes the outer row position and the tapped sub-row position, in that
						// order.
						listener.onSubItemClick(position, postion);
					}
					ClickReporter.getInstance().reportItemClick(parent, view, postion, id);
				}
			});
		} else {
			holder.itemLayout.setOnClickListener(null);
			// setOnClickListener makes the view clickable; undone so the tap reaches the list's
			// onItemClick, which chooses a city without sub-cities.
			holder.itemLayout.setClickable(false);
			holder.subListView.setOnItemClickListener(null);
		}
		
		// Colors are set on every bind so recycled rows follow the current theme.
		applyThemeColors(view,holder);	
		
		ClickReporter.getInstance().reportItemView(position, view, parent, getItemId(position));
		
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The header gets one less than the first visible index; at the very top that is -1, for
		// which getPinnedState returns 0.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView)view).updatePinnedHeader(firstVisibleItem-1);
		}
		
	}

	
	/**
	 * Grows the view's height from 0 to its measured height over 150 ms, rewriting its layout
	 * params on each frame so the rows below move with it.
	 */
	private void expandView(final View view) {
		int mh = view.getMeasuredHeight();
		if (mh == 0){
			// not laid out yet: measure to find the target height
			int width = View.MeasureSpec.makeMeasureSpec((1 << 30)-1, View.MeasureSpec.AT_MOST);
			
			view.measure(width,width);	
			mh = view.getMeasuredHeight();
		}
		ValueAnimator animator = ValueAnimator.ofInt(0,mh);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int nh = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.height = nh;
				view.setLayoutParams(lp);
			}
		});
		animator.setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
       
        animator.start();
	}
	
	private void collapseView(final View view) {
		// The start value is whatever height the view last measured to, which after an expansion
		// is the full sub-list height.
		final int mh = view.getMeasuredHeight();
		ValueAnimator animator = ValueAnimator.ofInt(mh,0);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int nh = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.height = nh;
				view.setLayoutParams(lp);
			}
		});
		animator.setDuration(150);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
       
        animator.start();
	}
	
	/**
	 * Supplies one city's sub-cities to its inner list. It starts with an empty list, so getCount
	 * is 0 until setData.
	 */
	public class SubCityAdapter extends BaseAdapter {
		
		public List<SubChannelInfo> cities = new ArrayList<SubChannelInfo>();

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public SubChannelInfo getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every sub-row reports id 0; taps are told apart by position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holderRef = null;
			View view = null;
			if (convertView == null) {
				holderRef = new ViewHolder();
				
				view = LayoutInflater.from(context).inflate(R.layout.subchanel_choose_sublistitem, null);

				holderRef.layout = view.findViewById(R.id.list_car_city_sub_layout);
				holderRef.nameView = (TextView) view.findViewById(R.id.list_car_city_sub_name);

				view.setTag(holderRef);
			} else {
				holderRef = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			ViewHolder holder = holderRef;

			SubChannelInfo city = getItem(position);
			holder.nameView.setText(city.cityname);
			
			applySubTheme(view,holder);
			
			ClickReporter.getInstance().reportItemView(position, view, parent, getItemId(position));

			return view;
		}

		/**
		 * Keeps the given list itself, so the caller must then call notifyDataSetChanged, as
		 * getView does. A null list would make getCount throw, and only cities with a non-null
		 * subList reach this.
		 */
		public void setData(List<SubChannelInfo> mList) {
			this.cities = mList;
		}
	}
	
	public void setListener(OnSubItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Same as setListener.
	 */
	public void setOnSubItemClickListener(OnSubItemClickListener listener) {
		setListener(listener);
	}
	
	public interface OnSubItemClickListener {
		/**
		 * id is the parent row position, and subid is the position within that row's sub-list.
		 */
		void onSubItemClick(int id, int subid);
 	}
	
	/**
	 * Replacing the data resets every city to collapsed or no-sub, which drops any open rows.
	 */
	public void setData(List<SubChannelInfo> cities, CityIndexer indexer) {
		this.channels = cities;
		this.indexer = indexer;
		initExpandStates();
	}
	
	private void initExpandStates() {
		// Keyed by the city object, so cities that compare equal share one state.
		expandStates = new HashMap<SubChannelInfo, Integer>();
		
		// 初始化，默认关闭状态；有子城市状态为关闭，无子城市为无子状态
		for (SubChannelInfo city : channels) {
			if (city.subList == null) {
				expandStates.put(city, STATE_NO_SUB);
			} else {
				expandStates.put(city, STATE_COLLAPSED);
			}
		}
	}

	@Override
	public int getPinnedState(int position) {
		// 0: header hidden, 1: header shown, 2: header pushed up by the next section
		if (position < 0) {
			return 0;
		}
		
		// Returns 2 only on the last row of a section, where the next section starts one row
		// later. For example, with sections starting at 0 and 5, position 4 gives 2 and position 3
		// gives 1. A next position of -1 counts as no following section.
		int section = indexer.getSectionForPosition(position);
		int nextPosition = indexer.getPositionForSection(section+1);
		if (nextPosition != -1 && position == (nextPosition-1)) {
			return 2;
		}
		
		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView section = (TextView)header.findViewById(R.id.list_car_city_title);
		int sPosition = indexer.getSectionForPosition(position);
		// The text is looked up by section index in getSections, and it is recolored on each call
		// so the header follows theme changes.
		String title = (String)indexer.getSections()[sPosition];
		section.setText(title);
		
		
		section.setTextColor(themeHelper.getColor(context, R.color.car_city_tab_color));
		section.setBackgroundColor(themeHelper.getColor(context, R.color.car_city_bg_color));
		
	}
	
	private void applySubTheme(View view,final ViewHolder holder) {
		
		// Uses the same background selector and name color as the top-level rows.
		holder.layout.setBackgroundResource(themeHelper.getNightResourceId(context, R.drawable.car_city_item_bg_selector));
		holder.nameView.setTextColor(themeHelper.getColor(context, R.color.car_city_name_color));	

	}

	
	private void applyThemeColors(View view,final ViewHolder holder) {
		
		holder.layout.setBackgroundResource(themeHelper.getNightResourceId(context, R.drawable.car_city_item_bg_selector));

		
		holder.titleView.setTextColor(themeHelper.getColor(context, R.color.car_city_tab_color));
		
		holder.nameView.setTextColor(themeHelper.getColor(context, R.color.car_city_name_color));
	
		holder.titleView.setBackgroundColor(themeHelper.getColor(context, R.color.car_city_bg_color));
		
		holder.line.setBackgroundColor(themeHelper.getColor(context, R.color.car_city_line_color));
		holder.line2.setBackgroundColor(themeHelper.getColor(context, R.color.car_city_line_color));
		holder.line3.setBackgroundColor(themeHelper.getColor(context, R.color.car_city_line_color));
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state changes are only reported; header updates happen in onScroll.
		ClickReporter.getInstance().reportScrollState(view, scrollState); 
	}

}
