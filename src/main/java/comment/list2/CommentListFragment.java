/*
 * Shows a comment list for one news item and lets the user open a dialog to publish a comment.
 * onCreate reads the arguments into a CommentRequestData. onCreateView wires the input bar and the
 * avatar. onViewCreated builds a CommentPresenter around the inflated comment view and passes it
 * the channel id and item. The presenter registers the list's listener with the shared comment
 * facade, and onDestroy removes it, so every start must be matched by a stop. The input button
 * goes through launchPublish into startPublishView, which packs the request data into extras for
 * CommentPublishDialog.
 */
package comment.list2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.guest.focus.CommentPublishDialog;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.view.CommentView;

import androidx.annotation.Nullable;

import app.ui.base.BaseBoutiqueFragment;
import report.api.click.ClickReporter;
import report.api.exposure.PageExposureReporter;

import androidx.annotation.Nullable;

public class CommentListFragment extends BaseBoutiqueFragment {
    /**
     * Created in onCreate. It holds the item and channel id that go to the presenter and to the
     * publish dialog.
     */
    public CommentRequestData requestData;
    public TextView inputHintText;
    /**
     * Hint read from the arguments, shown on the input bar and forwarded to the publish dialog. It
     * is null when the argument is absent.
     */
    public String inputHint;
    public LinearLayout inputButton;
    public RoundedAsyncImageView userHeadView;
    public View rootView;
    /**
     * Replaced in initCommentView. Its listener registration is undone before each replacement and
     * in onDestroy.
     */
    public CommentPresenter presenter;
    public View commentView;
    /**
     * Stored in onAttach and used as the host for the publish dialog.
     */
    public Context context;

    public CommentListFragment() {
    }

    public static CommentListFragment newInstance(Bundle args) {
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * The channel id stays at CommentRequestData.DEFAULT_CHANNEL_ID unless the arguments carry a
     * non-empty one. A missing item leaves the item null, so setData receives a null item and the
     * publish extras leave out the item fields.
     */
    private void initData() {
        requestData = new CommentRequestData();
        Item item = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            item = bundle.getParcelable(CommentRequestData.KEY_REQUEST_DATA);
            String channelId = bundle.getString(CommentRequestData.KEY_CHANNEL_ID);
            inputHint = bundle.getString("comment_input_hint");
            if (item != null) {
                requestData.setItem(item);
            }
            if (!StringUtils.isEmpty(channelId)) {
                requestData.setChannelId(channelId);
            }
        }
    }

    private void initViews() {
        if (rootView != null) {
            inputButton = (LinearLayout) rootView.findViewById(R.id.btn_input);
            inputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchPublish(CommentListFragment.this, null, null);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            inputHintText = (TextView) rootView.findViewById(R.id.btn_input_txt);
            inputHintText.setText(inputHint);

            userHeadView = (RoundedAsyncImageView) rootView.findViewById(R.id.custom_user_head);
            // The avatar is loaded only when the user info is main-available and the guest info
            // has a non-empty head image URL. Otherwise the view keeps what its layout shows.
            if (UserInfoManager.getUserInfo() != null && UserInfoManager.getUserInfo().isMainAvailable() && UserInfoManager.getGuestInfo() != null && !StringUtils.isEmpty(UserInfoManager.getGuestInfo().getHeadimg())) {
                if (userHeadView != null) {
                    userHeadView.setUrl(UserInfoManager.getGuestInfo().getHeadimg(), ImageType.LIST_ICON_IMAGE, R.drawable.ic_head_defult_circle);
                }
            }
        }
    }

    /**
     * The Intent only serves as a container for collecting extras. Item fields go in first, then
     * the caller's bundle, which can overwrite any of them, and last rootcommentId under
     * key_quick_publish_from. With no item, no bundle and an empty id, getExtras() returns null
     * and the dialog gets null arguments.
     */
    private void startPublishView(@Nullable String rootcommentId, @Nullable Bundle bundle) {

        final Intent intent = new Intent();
        if (requestData != null && requestData.getItem() != null) {
            intent.putExtra("com.tencent.news.write", (Parcelable) requestData.getItem());
            intent.putExtra("com.tencent.news.write.channel", requestData.getItem().getChannel());
            intent.putExtra("com.tencent.write.only.text", true);//仅做软件键盘输入评论
            intent.putExtra("comment_input_hint", inputHint);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!TextUtils.isEmpty(rootcommentId)) {
            intent.putExtra("key_quick_publish_from", rootcommentId);
        }
        CommentPublishDialog.showDialog(context, intent.getExtras());
    }

    /**
     * Static entry point used by the input button. The fragment argument must be non-null.
     */
    public static void launchPublish(CommentListFragment activity, String rootcommentId, Bundle bundle) {
        activity.startPublishView(rootcommentId, bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.comment_list_layout_container, container, false);
        if (rootView != null) {
            commentView = rootView.findViewById(R.id.widget_comment_view);
            initViews();
        }
        PageExposureReporter.report(this, rootView);
        return rootView;
    }

    /**
     * Stops tracking on any previous presenter first, so its listener does not stay registered
     * with the comment facade.
     */
    private void initCommentView() {
        if (presenter != null) {
            presenter.stopTracking();
        }
        // The cast assumes widget_comment_view is a CommentView. If commentView is null, the
        // presenter's methods return early.
        presenter = new CommentPresenter((CommentView) commentView);
        if (requestData != null) {
            presenter.setData(requestData.getChannelId(), requestData.getItem());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stopTracking();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist and have its data before tracking starts. destroyView runs
        // last, after the listener is registered.
        initCommentView();
        if (presenter != null) {
            presenter.startTracking();
            presenter.destroyView();
        }
    }

}
