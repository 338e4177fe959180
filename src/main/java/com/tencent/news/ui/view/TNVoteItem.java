/*
 * One option of a vote, made of a clickable progress bar with an avatar, a name and a score text.
 * setData must be called first, because clicks and updateScore read the model. A click by a
 * logged-in user sets voted and passes the model id to the listener; otherwise the login screen
 * opens and the listener is called on login success. updateScore plays a 500ms animation whose
 * interpolator drives the bar up to model.percent, then writes the score text, bumping the count
 * when voted.
 */
package com.tencent.news.ui.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.VoteModel;

import androidx.annotation.Nullable;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;
import report.api.click.ClickReporter;

public class TNVoteItem extends LinearLayout {

    public Context context;
    public ZzHorizontalProgressBar progressBar;
    public RoundedAsyncImageView headerImage;
    public TextView nameText;
    public TextView scoreText;

    public VoteModel model;

    public ValueAnimator animator;

    public String scoreString;

    public boolean voted;

    public OnSelectVoteListener listener;
    public TNVoteItem(Context context) {
        super(context);
        init(context);
    }

    public TNVoteItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TNVoteItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        View root = LayoutInflater.from(context).inflate(R.layout.layout_vote_item, this, true);
        this.progressBar = (ZzHorizontalProgressBar) root.findViewById(R.id.pb);
        this.headerImage = (RoundedAsyncImageView)root.findViewById(R.id.ra_iv_header);
        this.nameText = (TextView)root.findViewById(R.id.tv_name);
        this.scoreText = (TextView)root.findViewById(R.id.tv_score);


        if(animator == null){
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(500);
            // The bar's actual progress is set from inside this interpolator, not from an update
            // listener.
            animator.setInterpolator(new ProgressInterpolator());
        }else{
            animator.cancel();
        }


        this.progressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v){

                if(UserInfoManager.getUserInfo().isMainAvailable()){
                    voted = true;
                    if (listener != null) {
                        // model.id is read here, so the model must already be set through setData.
                        listener.onSelectVote(v, model.id);
                    }
                }else{
                    // On this path voted keeps its current value.
                    LoginDispatcher.launchLoginWithType(-1,new LoginCallback(v));
                }


                // Every click is reported, whether or not the user is logged in.
                ClickReporter.getInstance().reportClick(v);

            }
        });
    }

    /**
     * Keeps the clicked view so the listener receives the same view once login succeeds.
     * Cancelling login does nothing.
     */
    public class LoginCallback extends AbsLoginSubscriber{

        public View view;
        public LoginCallback(View v){
            this.view = v;
        }

        @Override
        public void onLoginCancel() {

        }

        @Override
        public void onLoginSuccess(String s){
            if (listener != null) {
                listener.onSelectVote(view, model.id);
            }
        }
    }

    public class ProgressInterpolator implements TimeInterpolator{


        /**
         * Serves as a per-frame hook. With input 0.5 and percent 40 it sets the bar to 20 and
         * returns 20.0. With no model or a percent of 0, the bar is left alone and the input comes
         * back unchanged.
         */
        @Override
        public float getInterpolation(float input){

            if (model != null && model.percent > 0) {
                progressBar.setProgress((int) (model.percent * input));
                input = input * model.percent;
            }
            return input;

        }
    }


    public void setData(VoteModel data){
        model = data;
        if(data.imgs != null && data.imgs.size() > 0){
            headerImage.setVisibility(VISIBLE);
            headerImage.setUrl(data.imgs.get(0), ImageType.SMALL_IMAGE, R.drawable.user_center_head_icon);
        }else{
            headerImage.setVisibility(GONE);
        }
        nameText.setText(StringUtils.isEmpty(data.name) ? "" : data.name);
        // A percent of 40 and a count of 9 give "40% | 9".
        scoreString = data.percent+"% | "+data.count;
    }

    public void setEnable(boolean enable){
        // A disabled view delivers no clicks, so this blocks voting from this item.
        this.progressBar.setEnabled(enable);

    }

    public void setGradient(int startColor, int endColor){
        this.progressBar.setGradientColor(startColor, endColor);
    }


    /**
     * 更新投票比例
     */
    public void updateScore(){
        if(animator != null){
            // start restarts the animator from 0, so each call replays the fill animation.
            animator.start();
        }

        if(voted){
            // An option at 0% shows at least 1% once voted. Each call with voted set adds one more
            // to count, so "40% | 9" becomes "40% | 10".
            if(model.percent == 0){
                model.percent = 1;
            }
            model.count ++;
            this.scoreString = model.percent+"% | "+model.count;
        }

        scoreText.setText(scoreString);

    }

    public void setOnSelectVoteListener(OnSelectVoteListener l){
        this.listener = l;
    }

    public interface OnSelectVoteListener{
        void onSelectVote(View view,String vid);
    }
}
