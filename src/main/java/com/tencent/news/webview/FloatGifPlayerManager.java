/*
 * Hands out floating GIF player views by integer type, reusing views handed back through recycle
 * before building new ones. A Recycler keeps, per type, a list of views in use and a list of free
 * views; getView takes a free view or creates one and files it as in use, recycle moves it to the
 * free list, and destroy empties both.
 */
package com.tencent.news.webview;

import android.content.Context;
import android.view.View;

import com.tencent.news.ui.view.FloatGifPlayerView;
import com.tencent.news.webview.utils.IFloatGifInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatGifPlayerManager implements IFloatGifInterface
{
	public Context mContext;
	public Recycler mRecycler;
	
	public static final int GIF_NORMAL = 0;
	
	public FloatGifPlayerManager(Context pContext)
	{
		mContext = pContext;
		mRecycler = new Recycler();
	}

	@Override
	public View getView(int pType, int pWidth, int pHeight)
	{
		
		// Reuses the oldest recycled view of this type, since obtainView removes index 0.
		View view = mRecycler.obtainView(pType);
		if(view == null)
		{
			//可以根据不同类型创建不同view
			view = createGifView();
		}
		
		// Size is applied to reused views too, so a recycled view picks up the new dimensions.
		if(view instanceof FloatGifPlayerView)
		{
			((FloatGifPlayerView) view).setSize(pWidth, pHeight);
		}
		
		mRecycler.addToActive(view, pType);
		return view;
	}
	
	private View createGifView()
	{
		return new FloatGifPlayerView(mContext);
	}

	@Override
	public void recycle(View pView, int pType)
	{
		mRecycler.recycle(pView, pType);
	}

	/**
	 * 暂时只在内存缓存，应该根据需求和类型进行缓存
	 *
	 */
	public static class Recycler
	{
		/**
		 * Free views per type, consumed first-in first-out by obtainView.
		 */
		public HashMap<Integer, ArrayList<View>> mCachedViewMap;
		/**
		 * Views currently handed out per type.
		 */
		public HashMap<Integer, ArrayList<View>> mActiveViewMap;
		
		public Recycler()
		{
			mCachedViewMap = new HashMap<Integer, ArrayList<View>>();
			mActiveViewMap = new HashMap<Integer, ArrayList<View>>();
		}
		
		public synchronized void clear()
		{
			mActiveViewMap.clear();
			mCachedViewMap.clear();
		}

		public synchronized View obtainView(int pType)
		{
			ArrayList<View> views = mCachedViewMap.get(pType);
			if(views != null && views.size() != 0)
			{
				return views.remove(0);
			}
			
			return null;
		}
		
		public synchronized void addToActive(View pView, int pType)
		{
			if(pView != null)
			{
				ArrayList<View> views = mActiveViewMap.get(pType);
				if(views == null)
				{
					views = new ArrayList<View>();
				}
				
				if(!views.contains(pView))
				{
					views.add(pView);
				}
				
				// Needed because a newly created list is not yet in the map.
				mActiveViewMap.put(pType, views);
			}
		}
		
		public synchronized void recycle(View pView, int pType)
		{
			if(pView != null)
			{
				ArrayList<View> views = mActiveViewMap.get(pType);
				if(views != null)
				{
					// A view not in the in-use list is still added to the free list below.
					views.remove(pView);
				}
				
				views = mCachedViewMap.get(pType);
				if(views == null)
				{
					views = new ArrayList<View>();
					mCachedViewMap.put(pType, views);
				}
				
				if(!views.contains(pView))
				{
					views.add(pView);
				}
			}
		}
	}
	
	@Override
	public void destroy()
	{
		// Emptying the recycler drops references to all views, so none of them are reused
		// afterwards.
		mContext = null;
		if(mRecycler != null)
		{
			mRecycler.clear();
		}
	}
}
