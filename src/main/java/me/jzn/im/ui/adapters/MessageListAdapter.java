/*
 * Adapter for a chat message list of UIMessage items. Each row's holder inflates the body-specific
 * content through PlaceHolderView. It then reads the provider's MessageProviderTag to set
 * visibility, padding, alignment, avatar side, send-status indicators and whether a timestamp
 * shows. Whether a timestamp shows depends on the previous item, so list order matters. Clicks on
 * content, avatars and the warning icon go, with the bound position and message, to one
 * OnChatItemViewClickedListener, which may be null.
 */
package me.jzn.im.ui.adapters;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import me.jzn.alib.utils.PixUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.view.list.AbsListViewAdapter;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.MessageProviderTag;
import me.jzn.im.beans.messages.content.HistoryDividerMessageBody;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.utils.ImUiChatUtil;
import me.jzn.im.ui.utils.ImUiDateUtils;
import me.jzn.im.ui.utils.ImuiBitmapUtil;
import me.jzn.im.ui.views.PlaceHolderView;
import me.jzn.im.ui.views.provider.chat.IntfMessageViewProvider;
import me.jzn.im.ui.views.provider.chat.UnkownMessageViewProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息列表数据适配器
 */
public class MessageListAdapter extends AbsListViewAdapter<UIMessage> {
    private static final Logger log = LoggerFactory.getLogger(MessageListAdapter.class);

    /**
     * Each callback receives the position captured at the last bind, the clicked view and that
     * row's UIMessage.
     */
    public interface OnChatItemViewClickedListener {
        void onMessageClicked(int position, View v, UIMessage message);

        void onMessageLongClicked(int position, View v, UIMessage message);

        void onWarnViewClicked(int position, View v, UIMessage message);

        void onAvatarClicked(int position, View v, UIMessage message);

        void onAvatarLongClicked(int position, View v, UIMessage message);
    }

    private OnChatItemViewClickedListener mListener;
    private FragmentActivity mContext;
    /**
     * This flag is shared by every view holder. Each holder's constructor overwrites it from its
     * own time view's inflated visibility, so the last holder created decides it for all binds.
     */
    protected boolean timeGone = false;

    public void setListener(OnChatItemViewClickedListener listener) {
        this.mListener = listener;
    }

    public MessageListAdapter(FragmentActivity activity) {
        super(new ArrayList<>());
        mContext = activity;
    }


    /**
     * Linear scan over getItemId, which is the message id. It returns the first matching index, or
     * -1 when nothing matches.
     */
    public int getPositionById(long messageId) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (getItemId(i) == messageId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends without checking for an existing id, unlike addOrUpdate; neither method calls
     * notifyDataSetChanged.
     */
    public void add(UIMessage uiMessage) {
        mDatas.add(uiMessage);
    }

    /*加入或更新*/
    public void addOrUpdate(UIMessage uiMessage) {
        int size = mDatas.size();
        for (int i = 0; i < size; i++) {
            UIMessage d = mDatas.get(i);
            if (d.getMessage().getId() == uiMessage.getMessage().getId()) {
                mDatas.set(i, uiMessage);
                return;
            }
        }
        mDatas.add(uiMessage);
    }

    /**
     * Removes by index; an index outside the list throws IndexOutOfBoundsException.
     */
    public void removeByPosition(int position) {
        mDatas.remove(position);
    }

    @Override
    public long getItemId(int position) {
        // A null item maps to -1, the same value getPositionById returns for "not found".
        UIMessage item = getItem(position);
        if (item == null) {
            return -1;
        }
        return item.getMessage().getId();
    }

    /**
     * The view's layout params must be FrameLayout.LayoutParams or the cast throws. Gravity is
     * changed in place with no requestLayout call here.
     */
    protected void setGravity(View view, int gravity) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
    }

    @Override
    public BaseVH<UIMessage> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThisViewHolder(parent);
    }

    protected class ThisViewHolder extends BaseVH<UIMessage>
            implements View.OnClickListener, View.OnLongClickListener {

        public ImageView leftIconView;
        public ImageView rightIconView;
        public TextView nameView;
        public PlaceHolderView contentView;
        public ViewGroup msgLayout;
        public TextView time;
        public TextView sentStatus;
        public ProgressBar progressBar;
        public ImageView warning;

        /**
         * The bound message and position are stored so the click handlers report this row's
         * current item.
         */
        private UIMessage mData = null;
        private int mPosition;

        public ThisViewHolder(ViewGroup parent) {
            super(ResUtil.inflate(R.layout.im_chat_message_item, parent));
            this.leftIconView = mView.findViewById(R.id.rc_left);
            this.rightIconView = mView.findViewById(R.id.rc_right);

            this.nameView = mView.findViewById(R.id.rc_title);
            this.contentView = mView.findViewById(R.id.rc_content);
            this.msgLayout = mView.findViewById(R.id.rc_layout);
            this.progressBar = mView.findViewById(R.id.rc_progress);
            this.warning = mView.findViewById(R.id.rc_warning);
            this.time = mView.findViewById(R.id.rc_time);
            this.sentStatus = mView.findViewById(R.id.rc_sent_status);
            // The inflated visibility is read before any bind changes the time view.
            if (time.getVisibility() == View.GONE) {
                timeGone = true;
            } else {
                timeGone = false;
            }
        }

        @Override
        public void bind(int position, UIMessage data) {
            mData = data;
            mPosition = position;

            ImMessage message = mData.getMessage();
            // The body's runtime class selects both the inflated content view and the provider
            // whose tag drives the rest of bind.
            Class contentClass = message.getBody().getClass();
            //填充消息的视图
            contentView.inflate(mContext, contentClass, mData);
            IntfMessageViewProvider provider = (IntfMessageViewProvider)
                    PlaceHolderView.getProvider(contentClass);
            // A missing provider falls back to UnkownMessageViewProvider, so a tag is still read.
            if (provider == null) provider = UnkownMessageViewProvider.getInstance();
            MessageProviderTag tag = provider.getClass().getAnnotation(MessageProviderTag.class);
            // Hidden messages collapse to zero padding; visible rows get 8dp horizontal and 6dp
            // vertical padding.
            if (tag.hide()) {
                mView.setVisibility(View.GONE);
                mView.setPadding(0, 0, 0, 0);
            } else {
                mView.setVisibility(View.VISIBLE);
                int i = PixUtil.dp2px(8);
                int j = PixUtil.dp2px(6);
                mView.setPadding(i, j, i, j);
            }

            //messageinfo中心
            if (tag.centerInHorizontal()) {
                setGravity(msgLayout, Gravity.CENTER);
                contentView.makeChildCenter();
                nameView.setGravity(Gravity.CENTER_HORIZONTAL);
                contentView.setBackgroundColor(0);//去掉气泡背景
            }

            //自己发的
            if (mData.isSelfSend()) {
                if (tag.showPortrait()) {
                    leftIconView.setVisibility(View.GONE);
                    rightIconView.setVisibility(View.VISIBLE);
                } else {
                    leftIconView.setVisibility(View.GONE);
                    rightIconView.setVisibility(View.GONE);
                }
                if (!tag.centerInHorizontal()) {
                    setGravity(msgLayout, Gravity.RIGHT);
                    contentView.makeChildRight();
                    nameView.setGravity(Gravity.RIGHT);
                }

                // 发送状态: 0 发送中, 2 发送失败, 1 已发送
                if (message.getStatus() == 0) {
                    if (tag.showProgress()) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                    warning.setVisibility(View.GONE);
                } else if (message.getStatus() == 2) {
                    progressBar.setVisibility(View.GONE);
                    warning.setVisibility(View.VISIBLE);
                } else if (message.getStatus() == 1) {
                    progressBar.setVisibility(View.GONE);
                    warning.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    warning.setVisibility(View.GONE);
                }
                nameView.setVisibility(View.GONE);
                // When showWarning is false the warning is hidden even for status 2, overriding
                // the failed state set above.
                if (!tag.showWarning()) {
                    warning.setVisibility(View.GONE);//每次都隐藏
                }
            } else {
                if (tag.showPortrait()) {
                    rightIconView.setVisibility(View.GONE);
                    leftIconView.setVisibility(View.VISIBLE);
                } else {
                    leftIconView.setVisibility(View.GONE);
                    rightIconView.setVisibility(View.GONE);
                }
                if (!tag.centerInHorizontal()) {
                    setGravity(msgLayout, Gravity.LEFT);
                    contentView.makeChildLeft();
                    nameView.setGravity(Gravity.LEFT);
                }
                // Received messages never show progress, a warning or the name view.
                progressBar.setVisibility(View.GONE);
                warning.setVisibility(View.GONE);
                nameView.setVisibility(View.GONE);
            }

            //头像
            ImageView imageView = null;
            // The avatar to fill is whichever icon the branches above left visible. When
            // showPortrait is false neither icon is visible, and no image is loaded.
            if (rightIconView.getVisibility() == View.VISIBLE) {
                imageView = rightIconView;
            } else if (leftIconView.getVisibility() == View.VISIBLE) {
                imageView = leftIconView;
            }
            if (imageView != null) {
                // The image is chosen by ImUiChatUtil.isSelfSend(message), while the side was
                // chosen by mData.isSelfSend(), so the two checks decide side and picture
                // separately.
                if (ImUiChatUtil.isSelfSend(message)) { //自己发的消息,展示自己头像
                    ImuiBitmapUtil.loadRoundImage(imageView, Imui.imuiProvider().getSelf().getAvatarImg());
                } else {
                    ImuiBitmapUtil.loadRoundImage(imageView, mData.getTargetUser().getAvatarImg());
                }
            }

            //设置事件
            contentView.setOnClickListener(this);
            contentView.setOnLongClickListener(this);
            rightIconView.setOnClickListener(this);
            leftIconView.setOnClickListener(this);
            rightIconView.setOnLongClickListener(this);
            leftIconView.setOnLongClickListener(this);
            warning.setOnClickListener(this);

            //消息隐藏单独考虑
            if (tag.hide()) {
                time.setVisibility(View.GONE);
            } else {
                // When the layout's time view starts out gone, this whole step is skipped and the
                // view keeps its inflated visibility.
                if (!timeGone) {
                    //设置时间
                    String dateString = ImUiDateUtils.getConversationFormatDate(message.getTime());
                    time.setText(dateString);
                    // The first row shows its time unless its body is a history divider.
                    if (position == 0) {//第一条消息
                        if (mData.getMessage() != null
                                && mData.getMessage().getBody() != null
                                && mData.getMessage().getBody() instanceof HistoryDividerMessageBody) {//历史消息分隔符
                            time.setVisibility(View.GONE);//不显示
                        } else {
                            //第一条显示时间
                            time.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //上一条消息
                        ImMessage lastMsg = MessageListAdapter.this.getItem(position - 1).getMessage();
                        // The time shows when isShowChatTime accepts this time, the previous
                        // item's time and 3 × 60 = 180. Because the check uses position - 1,
                        // inserting or reordering items changes which rows show a time, so
                        // neighbours need rebinding.
                        if (ImUiDateUtils.isShowChatTime(message.getTime(), lastMsg.getTime(), 3 * 60)) {
                            time.setVisibility(View.VISIBLE);
                        } else {
                            time.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A message click passes the PlaceHolderView's first child, the inflated content,
            // while a long click passes the container itself.
            if (id == R.id.rc_content) {
                if (mListener != null) {
                    PlaceHolderView viewGroup = (PlaceHolderView) v;
                    View view = viewGroup.getChildAt(0);
                    mListener.onMessageClicked(mPosition, view, mData);
                }
            } else if (id == R.id.rc_left ||
                    id == R.id.rc_right) {
                if (mListener != null) {
                    mListener.onAvatarClicked(mPosition, v, mData);
                }
            } else if (id == R.id.rc_warning) {
                if (mListener != null) {
                    mListener.onWarnViewClicked(mPosition, v, mData);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.rc_content) {
                if (mListener != null) {
                    mListener.onMessageLongClicked(mPosition, v, mData);
                }
                // Content and avatar long clicks return true even with no listener, which consumes
                // the event so no click follows. Other views return false.
                return true;
            } else if (id == R.id.rc_left ||
                    id == R.id.rc_right) {
                if (mListener != null) {
                    mListener.onAvatarLongClicked(mPosition, v, mData);
                }
                return true;
            }
            return false;
        }
    }
}
