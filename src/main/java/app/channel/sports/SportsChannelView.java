/*
 * Channel page built on the important-news content view. Most lifecycle calls go straight to the
 * parent, and refresh reuses the parent's channel-bar click. It adds a hook that runs after each
 * theme change, a check on the current content sub view when the page hides, and a lookup of its
 * root view.
 */
package app.channel.sports;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;

import app.channel.content.ImportantNewsContentView;

/**
 * 体育等频道页面
 *
 */
public class SportsChannelView extends ImportantNewsContentView {

    public static final String TAG = "SportsChannelContentView";
    public static final String EXT_SPORTS_KEY = "sports_ext";
    
    
    public ViewGroup rootView;

    public SportsChannelView() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Null until the view is created; the cast requires the news_channel_root element to be a
        // ViewGroup.
        rootView = (ViewGroup) view.findViewById(R.id.news_channel_root);
        
    }

    //点击频道bar上面的channel按钮
    @Override
    public void onClickChannelBar() {
    		super.onClickChannelBar();
    }

    // 刷新交由父类的频道bar点击处理
    @Override
    public void doRefresh() {
        super.onClickChannelBar();
    }
    
 
    @Override
    public void applyTheme() {
        super.applyTheme();
        // Runs after the parent has applied the theme, so overrides see the new theme.
        onThemeChanged();
    }
    
    /**
     * 主题应用后调用，默认为空
     */
    public void onThemeChanged() {
    	
    }

    /**
     * 默认为空
     * @param item
     */
    public void onItemUpdated(Item item) {
    	
    }

    @Override
    public void onShow() {
        super.onShow();
    }
    
    
    @Override
    public void onHide() {
        super.onHide();
        // Posted through runOnUIThread, and reads the sub view's visibility hint only when a
        // content sub view is current.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (isCurrentContentSubView()) {
                	getContentSubView().getUserVisibleHint();
                }
            }
        });
    }


    @Override
    public boolean handleListEvent(int eventType, int position) {
        // handle by parent.
        boolean isHandled = super.handleListEvent(eventType, position);
        return isHandled;
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
    }
}
