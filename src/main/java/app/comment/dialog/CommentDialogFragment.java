/*
 * Shows an article's comments, up-votes and favorites as three pages of a ViewPager inside the
 * bottom sheet, with a count on each tab. onCreate reads the Item and the input hint from the
 * arguments, copies the item's counts into a TabCounts, and subscribes to bus events for published
 * and deleted comments; these raise or lower the comment tab's number. initView builds the three
 * list fragments, binds the pager to the TabLayout, puts a custom TabButton on each tab and keeps
 * their focus styles in step with selection. onDestroy unsubscribes before the base cleanup runs.
 */
package app.comment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.widget.dialog.viewpager.TabButton;

import app.rx.StickyEventBus;
import app.tab.TabPagerAdapter;
import app.netutil.StringUtils;
import app.vote.VoteCache;
import app.like.list.LikeListFragment;
import comment.list2.CommentListFragment;
import comment.model.CommentPublishWrapper;
import comment.model.CommentWrapper;
import share.favor.ShareListFragment;
import report.api.click.ClickReporter;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogFragment extends BaseCommentSheet {

    public TabPagerAdapter pagerAdapter;

    /**
     * Read from ITEM_KEY and may be null; then the counts stay zero and the list fragments get no
     * article id.
     */
    public Item item;
    public static final String ITEM_KEY = "bundle_key_item";
    public TabCounts counts;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public String commentHint;
    public ImageView closeButton;

    /**
     * Tab positions that match the order fragments are added in initView, so the pager page, the
     * TabLayout tab and the switch in setTabFocus all agree.
     */
    public final int TAB_COMMENT = 0;
    public final int TAB_UP = 1;
    public final int TAB_FAVORITE = 2;

    public List<Fragment> fragments = new ArrayList<>();
    public TabButton commentTab;
    public TabButton upTab;
    public TabButton favoriteTab;


    public LikeListFragment articleFragment;
    public ShareListFragment favoriteFragment;
    public CommentListFragment commentFragment;

    private Subscription commentPublishSubscription;
    private Subscription commentDeleteSubscription;


    /**
     * Counts stay zero when there is no item; the up count comes from VoteCache rather than from
     * the item.
     */
    private void initData() {
        counts = new TabCounts();
        if(item != null) {
            counts.commentCount = item.getCommentCount();
            counts.upCount = VoteCache.getVoteUpCount(item);
            counts.collectCount = item.getCollectCount();
        }
    }

    private void initObserver() {
        // For each published comment, reads the tab's shown number, treating an empty one as 0,
        // and shows it plus one, so "5" becomes "6". Events that arrive before initView creates
        // the tab are ignored.
        commentPublishSubscription = StickyEventBus.getInstance().observe(CommentPublishWrapper.class).subscribe(new Action1<CommentPublishWrapper>() {
            @Override
            public void call(CommentPublishWrapper commentPublishWrapper) {
                if (commentTab != null) {
                    try {
                        int commentNum = StringUtils.isEmpty(commentTab.getTabNum()) ? 0 : Integer.parseInt(commentTab.getTabNum());
                        commentTab.setTabNum("" + (commentNum + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // For each deletion event, shows the number minus one, or clears it when the result is
        // zero or below: "1" becomes empty and "3" becomes "2". A number that does not parse
        // throws, the exception is caught, and the tab is left as it is.
        commentDeleteSubscription = StickyEventBus.getInstance().observe(CommentWrapper.class).subscribe(new Action1<CommentWrapper>() {
            @Override
            public void call(CommentWrapper commentWrapper) {
                if (commentTab != null) {
                    try {
                        int commentNum = Integer.parseInt(commentTab.getTabNum()) - 1;
                        if (commentNum <= 0) {
                            commentTab.setTabNum("");
                        } else {
                            commentTab.setTabNum("" + (commentNum));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The hint key is the same literal that initView puts into the comment list's bundle.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            item = args.getParcelable(ITEM_KEY);
            commentHint = args.getString("comment_input_hint");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first because initData takes its counts from item.
        readArguments();
        initData();
        initObserver();
    }

    @Override
    public void onDestroy() {
        // Unsubscribing here stops bus events from reaching this fragment's tabs once it is
        // destroyed.
        if (commentPublishSubscription != null) {
            commentPublishSubscription.unsubscribe();
        }
        if (commentDeleteSubscription != null) {
            commentDeleteSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void selectTab(int selectId) {
        // All three tabs are unfocused before one is focused, so only the chosen tab shows the
        // focus style.
        commentTab.setStyleUnFocus();
        upTab.setStyleUnFocus();
        favoriteTab.setStyleUnFocus();

        setTabFocus(selectId, true);
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tab_layout);
        closeButton = (ImageView) contentView.findViewById(R.id.img_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOrHide(false);
                ClickReporter.getInstance().report(v);
            }
        });

        // The comment list gets the whole item, a fixed channel id and the hint; the other two
        // lists get only the article id.
        Bundle commentBundle = new Bundle();
        commentBundle.putParcelable("comment_request_data", item);
        commentBundle.putString("channel_id", "CollectionBottomSheetDialogFragment");
        commentBundle.putString("comment_input_hint", commentHint);
        commentFragment = CommentListFragment.newInstance(commentBundle);

        Bundle articleBundle = new Bundle();
        if(item != null) {
            articleBundle.putString("extra_article_id", item.getId());
        }
        articleFragment = LikeListFragment.newInstance(articleBundle);

        Bundle favoriteBundle = new Bundle();
        if(item != null) {
            favoriteBundle.putString("extra_article_id", item.getId());
        }
        favoriteFragment = ShareListFragment.newInstance(favoriteBundle);

        // Added in TAB_COMMENT, TAB_UP, TAB_FAVORITE order, which the getTabAt indices below rely
        // on.
        fragments.add(commentFragment);
        fragments.add(articleFragment);
        fragments.add(favoriteFragment);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of size minus one, 2 here, keeps every page alive, so switching tabs does not
        // rebuild the list fragments.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // setupWithViewPager creates one tab per adapter page, which the getTabAt calls below
        // need.
        tabLayout.setupWithViewPager(viewPager);


        // The tab buttons are built only when a context with resources is available.
        if (hostContext != null && hostContext.getResources() != null) {

            commentTab = new TabButton(hostContext);
            commentTab.setTabName(getResources().getString(R.string.comment));
            // A zero count leaves the number blank rather than showing 0, the same as the delete
            // handler does when the count drops to zero.
            if (counts.commentCount > 0) {
                commentTab.setTabNum("" + counts.commentCount);
            }


            upTab = new TabButton(hostContext);
            upTab.setTabName(getResources().getString(R.string.access_content_comment_up));
            if (counts.upCount > 0) {
                upTab.setTabNum("" + counts.upCount);
            }


            favoriteTab = new TabButton(hostContext);
            favoriteTab.setTabName(getResources().getString(R.string.my_favorites));
            if (counts.collectCount > 0) {
                favoriteTab.setTabNum("" + counts.collectCount);
            }

            tabLayout.getTabAt(TAB_COMMENT).setCustomView(commentTab);
            tabLayout.getTabAt(TAB_UP).setCustomView(upTab);
            tabLayout.getTabAt(TAB_FAVORITE).setCustomView(favoriteTab);

            // Page 0 is shown first, so the comment tab starts out focused.
            selectTab(TAB_COMMENT);
        }


        // Registered after the initial selectTab, so that call does not go through this listener;
        // from here on, each tab change unfocuses the old tab and focuses the new one.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null) {
                    setTabFocus(tab.getPosition(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null) {
                    setTabFocus(tab.getPosition(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A position outside the three tab constants matches no case and changes nothing.
     */
    private void setTabFocus(int position, boolean isFocus) {
        switch (position) {
            case TAB_COMMENT:
                if (isFocus) {
                    commentTab.setStyleFocus();
                } else {
                    commentTab.setStyleUnFocus();
                }

                break;
            case TAB_UP:
                if (isFocus) {
                    upTab.setStyleFocus();
                } else {
                    upTab.setStyleUnFocus();
                }
                break;
            case TAB_FAVORITE:
                if (isFocus) {
                    favoriteTab.setStyleFocus();
                } else {
                    favoriteTab.setStyleUnFocus();
                }
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment_dialog;
    }

    /**
     * Makes the same assignment as the base class, so hostContext is set before onCreateView and
     * initView read it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }
}
