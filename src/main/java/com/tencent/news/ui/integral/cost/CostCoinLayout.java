/*
 * Builds a coin-spending panel: it inflates one layout, keeps its close button, balance text, help
 * text, error text, animation container and a grid of coin amounts backed by CoinAdapter. The host
 * passes amounts to setData, which gives the grid one column per amount so they sit on one row,
 * then hands the list to the adapter. Tapping a cell sends the cell view, its position and its
 * amount to the OnCoinClickListener. The adapter holds the selection as a single position, with -1
 * meaning none. The Lottie view is created on the first playCoinAnimation that passes its config
 * check.
 */
package com.tencent.news.ui.integral.cost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lottie.config.LottieConfigManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币消耗布局
 */

public class CostCoinLayout extends FrameLayout{

    public CoinAdapter coinAdapter;
    public OnCoinClickListener coinClickListener;
    public TextView coinCountView;
    public GridView coinList;
    public TextView howEarnCoinView;
    public View closeButton;
    /**
     * Container that receives the lazily created animationView.
     */
    public FrameLayout animationLayout;
    /**
     * Stays null until playCoinAnimation first gets past its empty-path check, so hideAnimation
     * has to handle null.
     */
    public LottieAnimationView animationView;
    public TextView errorContentView;
    public RelativeLayout rootLayout;

    /**
     * Each constructor inflates the children right after super, so every setter can use them once
     * construction returns.
     */
    public CostCoinLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CostCoinLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CostCoinLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Creates the Lottie view once and sizes it to fill animationLayout. Later calls reuse the
     * same view.
     */
    private void initAnimationView() {
        if (animationView == null){
            animationView = new LottieAnimationView(getContext());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            animationLayout.addView(animationView,layoutParams);

        }
    }

    /**
     * Must run after initView has set coinList and coinAdapter. The click handler reads the amount
     * from the adapter: data [10, 50, 100] tapped at position 1 gives coinValue 50.
     */
    private void initListeners(){
        coinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (coinClickListener != null){
                    coinClickListener.onCoinClick(view,position,(Integer) coinAdapter.getItem(position));
                }
                // The click goes to ClickReporter whether or not a coin listener is set.
                ClickReporter.getInstance().reportItemClick(parent, view, position, id);
            }
        });
    }


    public void setCoinClickListener(OnCoinClickListener coinClickListener) {
        this.coinClickListener = coinClickListener;
    }


    /**
     * A count that StringUtils treats as empty leaves the previous text in place instead of
     * clearing it.
     */
    public void setCoinCount(String count){
        if (coinCountView != null && !StringUtils.isEmpty(count)){
            coinCountView.setText(count);
        }
    }


    /**
     * Three amounts give three columns, so every amount fits on one row. An empty list changes
     * neither the column count nor the data, because setData2 also ignores it.
     */
    public void setData(List<Integer> dataList) {
        if (!CollectionUtils2.isEmpty(dataList)){
            coinList.setNumColumns(dataList.size());
        }
        coinAdapter.setData2(dataList);
    }

    /**
     * 设置查看方式点击监听
     */
    public void setLearnClickListener(OnClickListener listener){
        if (howEarnCoinView == null){
            return;
        }
        howEarnCoinView.setOnClickListener(listener);
    }


    /**
     * 设置取消监听
     */
    public void setOnDismissClickListener(OnClickListener listener){
        if (closeButton == null){
            return;
        }
        closeButton.setOnClickListener(listener);
    }


    /**
     * coinValue is the adapter's Integer at position, unboxed.
     */
    public interface OnCoinClickListener {
        void onCoinClick(View view, int position,int coinValue);
    }


    /**
     * position is an adapter index. -1 selects nothing, as clearSelected relies on.
     */
    public void setSelected(int position){
        if (coinAdapter != null){
            coinAdapter.setSelectedPosition(position);
        }
    }


    public void playCoinAnimation(){
        // Only whether this path is empty matters here. When it is, nothing is created or shown.
        // The frames themselves are loaded from the bundled asset below.
        String path = LottieConfigManager.getResourcePath("coin_cost_animation");

        if (StringUtils .isEmpty(path)){
            return;
        }
        initAnimationView();
        animationView.setAnimation("animation/coin_animation.json");
        animationView.setVisibility(View.VISIBLE);
        // Resetting progress to 0 makes each play start from the first frame.
        animationView.setProgress(0);
        animationView.playAnimation();
    }


    private void initView(Context context){
        // The layout is attached directly to this FrameLayout, so the ids below are found among
        // its children.
        LayoutInflater.from(context).inflate(R.layout.cost_cion_layout,this,true);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        closeButton = findViewById(R.id.close_btn);
        coinCountView = (TextView) findViewById(R.id.coin_count);
        howEarnCoinView = (TextView) findViewById(R.id.how_earn_coin);
        coinList = (GridView) findViewById(R.id.coin_list);
        // The adapter has to exist before initListeners, because the click handler reads from it.
        coinAdapter = new CoinAdapter(context);
        coinList.setAdapter(coinAdapter);
        animationLayout = (FrameLayout) findViewById(R.id.animation_layout);
        errorContentView = (TextView) findViewById(R.id.error_content);
        initListeners();
    }


    /**
     * -1 never matches a real position, so getView draws every cell unselected.
     */
    public void clearSelected() {
        if (coinAdapter != null){
            coinAdapter.setSelectedPosition(-1);
        }
    }



    /**
     * Caches a cell's plain count layout, its text and the layout shown when the cell is selected.
     */
    public static class CoinViewHolder{
        public View coinCountLayout;
        public TextView coinCountTextView;
        public View selectedLayout;
    }

    /**
     * Keeps its own list: setData2 copies the caller's items into dataList instead of holding on
     * to the caller's list.
     */
    public static class CoinAdapter extends BaseAdapter{

        public List<Integer> dataList = new ArrayList<>();
        public Context context;
        public int selectedPosition = - 1;


        /**
         * notifyDataSetChanged makes the grid rebind its cells, so the highlight moves to the new
         * position.
         */
        public void setSelectedPosition(int selectedPosition){
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }



        public CoinAdapter(Context context){
            this.context = context;
        }


        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns a boxed Integer that the layout's click handler casts back. A position
            // outside the list throws from the list.
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one. Otherwise it inflates without
            // attaching, because the grid attaches the view itself.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.coin_count_item,parent,false);
            }
            // The holder is read from the view's tag. When no holder is stored, the children are
            // looked up again for this call.
            CoinViewHolder holder = (CoinViewHolder) convertView.getTag();
            if (holder == null){
                holder = new CoinViewHolder();
                holder.coinCountLayout = convertView.findViewById(R.id.coin_count_layout);
                holder.coinCountTextView = (TextView)convertView.findViewById(R.id.coin_count);
                holder.selectedLayout = convertView.findViewById(R.id.selected_layout);
            }
            // Only one of the two layouts is visible: the selected cell shows selectedLayout and
            // hides the count, and every other cell does the reverse.
            if (selectedPosition == position) {
                holder.selectedLayout.setVisibility(View.VISIBLE); 
                holder.coinCountLayout.setVisibility(View.GONE);
            } else {
                holder.selectedLayout.setVisibility(View.GONE); 
                holder.coinCountLayout.setVisibility(View.VISIBLE);
            } 
            // String concatenation gives the decimal text, so 100 becomes "100".
            String countNumberStr = ""+dataList.get(position);
            holder.coinCountTextView.setText(countNumberStr);
            // Runs every time a cell is bound, including rebinds after a selection change.
            ClickReporter.getInstance().reportItemView(position, convertView, parent, getItemId(position));
            return convertView;


        }

        /**
         * A null or empty list is ignored and the grid keeps the previous amounts. Otherwise the
         * contents are replaced, not appended.
         */
        public void setData2(List<Integer> data) {
            if (CollectionUtils2.isEmpty(data)){
                return;
            }
            this.dataList.clear();
            this.dataList.addAll(data);
            notifyDataSetChanged();
        }
    }





    /**
     * Empty content sets INVISIBLE rather than GONE, so the text keeps its space in the layout.
     */
    public void showErrorContent(String content){
        if (errorContentView == null){
            return;
        }
        if (StringUtils.isEmpty(content)){
            errorContentView.setVisibility(View.INVISIBLE);
        } else {
            errorContentView.setText(content);
            errorContentView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only hides the view. It stays in animationLayout, and the next playCoinAnimation reuses it
     * and makes it visible again.
     */
    public void hideAnimation(){
        if (animationView != null){
            animationView.setVisibility(View.GONE);
        }
    }

}
