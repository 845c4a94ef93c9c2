/*
 * Hosts one chat screen. The chat is resolved from the fragment URI's type and targetId query
 * parameters, and the presenter loads the saved draft into the input box and the history into the
 * list adapter. Message events from the bus keep the list current. While the view exists, an
 * interceptor registered with the provider sets a status on messages of this chat as they pass; it
 * is added and removed across the view lifecycle. The extension panel reports sends, media picks
 * and voice-button touches through mExtensionClickListener, which turns them into sends on mChat.
 * A new-message counter shared by several listeners is cleared whenever the user reaches the
 * bottom of the list or is moved there.
 */
package me.jzn.im.ui.frgs;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.CtxUtil;
import me.jzn.alib.utils.MainThreadUtil;
import me.jzn.alib.utils.PixUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.dlgs.IdxChoiceDialog;
import me.jzn.framework.interfaces.BusEvent;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.compat.FilePathCompatUtil;
import me.jzn.im.MessageInterceptor;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.content.mime.AudioMessageBody;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.adapters.MessageListAdapter;
import me.jzn.im.ui.beans.MessageItemLongClickAction;
import me.jzn.im.ui.beans.SelectedMultiMetiaFileInfo;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.bus.MessageRcvEvent;
import me.jzn.im.ui.bus.MessageSendEvent;
import me.jzn.im.ui.inner.managers.AudioPlayManager;
import me.jzn.im.ui.inner.managers.AudioRecordManager;
import me.jzn.im.ui.mvp.presenter.ChatFragmentPresenter;
import me.jzn.im.ui.plugin.IExtensionClickListener;
import me.jzn.im.ui.plugin.IPluginModule;
import me.jzn.im.ui.utils.ImUiChatUtil;
import me.jzn.im.ui.utils.ImUiPermissionUtil;
import me.jzn.im.ui.views.PlaceHolderView;
import me.jzn.im.ui.views.RongAutoRefreshListView;
import me.jzn.im.ui.views.chatextension.RongExtension;
import me.jzn.im.ui.views.provider.chat.IntfMessageViewProvider;
import me.jzn.im.ui.views.provider.chat.UnkownMessageViewProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChatFragment extends BaseBusUriFragment {
    private final static Logger log = LoggerFactory.getLogger(ChatFragment.class);
    /**
     * Bundle key under which mNewMessageCount survives recreation of the fragment.
     */
    private final static String NEW_MESSAGE_COUNT = "newMessageCount";
    private final static int REQUEST_CODE_PERMISSION = 103;
    private static final int REQUEST_CODE_LOCATION_SHARE = 101;
    /**
     * Request code for the record-audio permission asked from the voice button;
     * onRequestPermissionsResult compares against it to decide whether to show the failure tip.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 100;
    private static final int TIP_DEFAULT_MESSAGE_COUNT = 1;
    private static final int SHOW_UNREAD_MESSAGE_COUNT = 10;
    private static final int DEFAULT_REMOTE_MESSAGE_COUNT = 10;
    private static final int DEFAULT_HISTORY_MESSAGE_COUNT = 10;
    /**
     * Number of new messages the badge reports. The badge click, the first soft-keyboard opening,
     * an idle scroll ending on the last row and an expanded extension each reset it to 0.
     */
    private int mNewMessageCount;
    protected ChatFragmentPresenter mPresenter;
    protected ImChat mChat;
    protected View mMsgListView;
    protected RongAutoRefreshListView mListView;
    protected MessageListAdapter mListAdapter;
    protected TextView mNewMessageTextView;
    protected RongExtension mRongExtension;
    //----------------------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter is restored only when the fragment is recreated; on a first creation it
        // keeps its default of 0.
        if(savedInstanceState!=null){
            mNewMessageCount=savedInstanceState.getInt(NEW_MESSAGE_COUNT);
        }
        // valueOf throws when the type parameter is missing or names no ChatType constant, so the
        // fragment cannot be created without a valid chat type in mUri.
        ChatType chatType=ChatType.valueOf(mUri.getQueryParameter("type"));
        String targetId=mUri.getQueryParameter("targetId");
        // mChat must exist before the presenter and every listener below, since they all read its
        // chat type and target id.
        mChat = Imui.imuiProvider().createOrGetChat(chatType, targetId);
        mPresenter = new ChatFragmentPresenter(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The interceptor is removed here as well as in onDestroyView. It is registered again in
        // onViewCreated and in onResume.
        Imui.imuiProvider().removeMessageInterceptor(readMsgInterceptor);
        // Saves the badge count so the same number can be restored in onCreate after recreation.
        outState.putInt(NEW_MESSAGE_COUNT, mNewMessageCount);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected int myContentView() {
        return R.layout.im_frg_chat;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered before the list loads so that messages of this chat passing through the
        // provider are handled by the interceptor while the view is alive.
        Imui.imuiProvider().addMessageInterceptor(readMsgInterceptor);

        mRongExtension=view.findViewById(R.id.rc_extension);
        // Permission results and activity results are forwarded to the extension further down, so
        // it has to be initialised with this fragment and the chat before any of them can arrive.
        mRongExtension.init(this, mChat);
        mRongExtension.setExtensionClickListener(mExtensionClickListener);

        mMsgListView=view.findViewById(R.id.rc_layout_msg_list);
        mListView=mMsgListView.findViewById(R.id.rc_list);
        // Asks parent views not to intercept touch events, so list gestures stay with the list.
        mListView.requestDisallowInterceptTouchEvent(true);
        mListView.setMode(RongAutoRefreshListView.Mode.BOTH);
        // The scroll listener collapses the extension when the user drags and clears the counter
        // when scrolling stops on the last row.
        mListView.addOnScrollListener(mOnScrollListener);

        mListAdapter=new MessageListAdapter(getActivity());
        // Item, warning, avatar and long clicks from message rows are routed to
        // onChatItemViewClickedListener.
        mListAdapter.setListener(onChatItemViewClickedListener);
        mListView.setAdapter(mListAdapter);

        mNewMessageTextView=view.findViewById(R.id.rc_new_message_number);
        mNewMessageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the badge jumps to the end of the list and clears both the badge and
                // the counter.
                mListView.setSelection(mListView.getCount());
                mNewMessageTextView.setVisibility(View.GONE);
                mNewMessageCount=0;
            }
        });

        // Detects the soft keyboard by comparing the window's visible frame with the root view's
        // height on every global layout.
        final ViewTreeObserver obs=view.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r=new Rect();
                view.getWindowVisibleDisplayFrame(r);
                View rootView=view.getRootView();
                int height=rootView.getHeight();
                // For example, a root height of 2000 and a visible bottom of 1200 give a deltaY of
                // 800, above the 300 threshold (15%), so the keyboard counts as shown; a gap of
                // 100 for a navigation bar stays below the threshold.
                int deltaY=height-r.bottom;
                // soft keyboard shown
                if (deltaY > height * 0.15) {
                    // The listener removes itself on the first detection, so only the first
                    // keyboard opening clears the counter.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mNewMessageCount > 0) {
                        mNewMessageCount = 0;
                        mNewMessageTextView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Restores a saved draft only when it is non-empty, puts the cursor after its last
        // character and focuses the input; failures go to the default error consumer.
        mPresenter.getDraft(mChat.getChatType(), mChat.getTargetId()).subscribe(new Consumer<String>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull String s) throws Exception {
                if(!TextUtils.isEmpty(s)){
                    EditText inputEditText=mRongExtension.getInputEditText();
                    inputEditText.setText(s);
                    inputEditText.setSelection(inputEditText.length());
                    inputEditText.requestFocus();
                }
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
        // The history load runs independently of the draft subscription; neither waits for the
        // other.
        reloadData();
    }

    /**
     * Replaces the adapter's contents with the presenter's history for this chat; called once the
     * view is created and open to subclasses.
     */
    protected void reloadData(){
        mPresenter.getChatHistory(mChat.getChatType(), mChat.getTargetId()).subscribe(new Consumer<List<UIMessage>>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull List<UIMessage> uiMessages) throws Exception {
                mListAdapter.refreshData(uiMessages);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }
    //----------------------------------------------------------------------------------------------
    @Override
    public void onResume() {
        // Resets the extension's edit-text drawn status each time the fragment resumes.
        mRongExtension.resetEditTextLayoutDrawnStatus();
        // Removing before adding keeps the interceptor from being registered twice when onResume
        // follows onViewCreated, and re-adds it after onSaveInstanceState removed it.
        Imui.imuiProvider().removeMessageInterceptor(readMsgInterceptor);
        Imui.imuiProvider().addMessageInterceptor(readMsgInterceptor);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops playback unless the device is in VOIP mode, and always tears down any recording in
        // progress.
        stopAudioThingsDependsOnVoipMode();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration made in onViewCreated.
        Imui.imuiProvider().removeMessageInterceptor(readMsgInterceptor);
        stopAudioThingsDependsOnVoipMode();
        mRongExtension.onDestroy();
        // After this point mRongExtension is null, so nothing that touches it may run until the
        // view is created again.
        mRongExtension=null;
        super.onDestroyView();
    }

    /**
     * Returns true when it consumed back by collapsing an expanded extension panel, and false so
     * the caller can handle back itself.
     */
    public boolean onBackPressed() {
        if (mRongExtension.isExpanded()) {
            mRongExtension.collapseExtension();
            return true;
        }
        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. A denial for the voice-button request shows the
        // failure tip; grants, empty results and other request codes go to the extension.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS && grantResults.length > 0 && grantResults[0]!=PackageManager.PERMISSION_GRANTED) {
            String tips=getResources().getString(R.string.rc_permission_grant_needed);
            mRongExtension.showRequestPermissionFailedAlter(tips);
        } else {
            mRongExtension.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the extension after the base class has handled them.
        mRongExtension.onActivityPluginResult(requestCode, resultCode, data);
    }

    //----------------------------------------------------------------------------------------------
    @Subscribe(channelId="imui", threadType=NYThread.MAIN)
    public void onBusEvent(BusEvent event) {
        // Send events are dropped for self-sent messages whose status is 0; receive events always
        // continue, and any other event type ends here.
        ImMessage msg;
        if(event instanceof MessageSendEvent){
            MessageSendEvent sndEvent=(MessageSendEvent) event;
            msg=sndEvent.getMessage();
            if(ImUiChatUtil.isSelfSend(msg)){
                if(msg.getStatus()==0){
                    return;
                }
            }
        }else if(event instanceof MessageRcvEvent){
            MessageRcvEvent msgEvent=(MessageRcvEvent)event;
            msg=msgEvent.getMessage();
        }else{
            return;
        }
        // Keeps only messages of this chat: private messages by uid and group messages by group id
        // against mChat's target id. The casts rely on the chat type matching the message
        // subclass, and other chat types are ignored.
        if(msg.getChatType().equals(ChatType.PRIVATE)){
            if(!((ImMessage.ImPrivateMessage) msg).getUid().equals(mChat.getTargetId())){
                return;
            }
        }else if(msg.getChatType().equals(ChatType.GROUP)){
            if(!((ImMessage.ImGroupMessage) msg).getGroupId().equals(mChat.getTargetId())){
                return;
            }
        }else{
            return;
        }
        // Only chat message bodies reach the list; other bodies are ignored.
        if(msg.getBody() instanceof BaseChatMessageBody){

            final ImMessage finalMsg = msg;
            // The target user is fetched for each event and paired with the message, so every row
            // carries its user.
            mPresenter.getTargetUser(mChat.getChatType(), mChat.getTargetId()).subscribe(new Consumer<ImUser>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull ImUser imUser) throws Exception {
                    UIMessage uiMessage=new UIMessage(finalMsg, imUser);
                    // add data
                    mListAdapter.addOrUpdate(uiMessage);
                    mListAdapter.notifyDataSetChanged();
                    // adjust listview
                    boolean lastPosition=mListView.getLastVisiblePosition() == (mListView.getCount() - mListView.getHeaderViewsCount() - 1);
                    if(mNewMessageCount>0){

                    }else if(uiMessage.getMessage().getBody().needUnreadCount() || lastPosition){
                        // The list jumps to its end when the body asks for an unread count or the
                        // user was at the bottom, but not while the counter is above 0. Transcript
                        // mode is switched to always-scroll only for this jump and then disabled,
                        // so later data changes do not scroll on their own.
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        // Skips the jump once the fragment is detached from its activity.
                        if(getActivity()!=null && mListView!=null) {
                            mListView.setSelection(mListView.getCount());
                        }
                        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
                    }
                }
            }, RxUtil.DEF_ERROR_CONSUMER);
        }
    }
    //----------------------------------------------------------------------------------------------
    private void stopAudioThingsDependsOnVoipMode() {
        // Playback is kept alive during VOIP and stopped otherwise; the recorder is destroyed in
        // both cases.
        if(!AudioPlayManager.getInstance().isInVOIPMode(getActivity())) {
            AudioPlayManager.getInstance().stopPlay();
        }
        AudioRecordManager.getInstance().destroyRecord();
    }

    //----------------------------------------------------------------------------------------------
    private final MessageInterceptor readMsgInterceptor=new MessageInterceptor() {
        @Override
        public void intercept(ImMessage msg) {
            // Compares chat type first and then the message's target id, which is the uid for
            // private messages and the group id for groups; messages of other chats pass
            // unchanged.
            if(msg.getChatType().equals(mChat.getChatType())){
                String targetId;
                if(msg.getChatType().equals(ChatType.PRIVATE)){
                    targetId=((ImMessage.ImPrivateMessage) msg).getUid();
                }else if(msg.getChatType().equals(ChatType.GROUP)){
                    targetId=((ImMessage.ImGroupMessage) msg).getGroupId();
                }else{
                    return;
                }
                if(mChat.getTargetId().equals(targetId)){
                    // Messages of this chat get status 11 as they pass through the provider while
                    // the view is registered.
                    msg.setStatus(11);
                }
            }
        }
    };
    //----------------------------------------------------------------------------------------------
    protected MessageListAdapter.OnChatItemViewClickedListener onChatItemViewClickedListener
            =new MessageListAdapter.OnChatItemViewClickedListener() {

        @Override
        public void onWarnViewClicked(final int position, View v, final UIMessage data) {
            // A tap on a row's warning icon sends the message again. Off the main thread, the
            // stored message is removed, its chat type checked and its body sent through mChat;
            // the row at the clicked position is removed only if all of that completes. An
            // ImNetException is wrapped, so it ends in the default error consumer and the row
            // stays.
            RxUtil.createCompletableInMain(ChatFragment.this, new Action() {
                @Override
                public void run() throws Exception {
                    Imui.imuiProvider().removeMessage(data.getMessage().getId());
                    if(!CommUtil.eqAny(data.getMessage().getChatType(), new ChatType[]{ChatType.PRIVATE, ChatType.GROUP})){
                        throw new ShouldNotRunHereException("invalide chatType:="+data.getMessage().getChatType());
                    }
                    // The cast holds only for private and group messages, which the check above
                    // enforces.
                    BaseChatMessageBody body =(BaseChatMessageBody) data.getMessage().getBody();
                    try {
                        mChat.sendMessage(body);
                    } catch (ImNetException e) {
                        throw new UnableToRunHereException(e);
                    }
                }
            }).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    mListAdapter.removeByPosition(position);
                }
            }, RxUtil.DEF_ERROR_CONSUMER);
        }
        @Override
        public void onMessageClicked(int position, View v, UIMessage data) {
            // The provider is looked up by the body's class and must implement
            // IntfMessageViewProvider; a body with none has the unknown message's.
            IntfMessageViewProvider provider =(IntfMessageViewProvider) PlaceHolderView
                    .getProvider(data.getMessage().getBody().getClass());
            // Bodies with no registered view provider fall back to the unknown-message provider,
            // so every click reaches some provider.
            if (provider == null) provider = UnkownMessageViewProvider.getInstance();
            provider.onClick(position, v, data);
        }
        @Override
        public void onMessageLongClicked(int position, View v, UIMessage data) {
            // A long press opens the copy/delete choice dialog built by buildMultiDialog.
            buildMultiDialog(data).show(getActivity());
        }
        @Override
        public void onAvatarClicked(int position, View v, UIMessage data) {
            // 头像被点击
        }
        @Override
        public void onAvatarLongClicked(int position, View v, UIMessage data) {
            // 头像被长按
        }
    };
    //----------------------------------------------------------------------------------------------
    protected IExtensionClickListener mExtensionClickListener=new IExtensionClickListener() {
        @Override
        public void onSendToggleClick(View v, final String text) {
            RxUtil.createCompletableInMain(ChatFragment.this, new Action() {
                @Override
                public void run() throws Exception {
                    // Empty or whitespace-only text is never sent; the send runs in the
                    // completable created for this fragment.
                    if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                        mChat.sendMessage(text);
                    }
                }
            }).subscribe();
        }

        @Override
        public void onSwitchToggleClick(View v, ViewGroup rongExtension) {

        }
        @Override
        public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
            // Emoticon and plugin toggles both move the list to its end through
            // setMessageListLast.
            setMessageListLast();
        }

        @Override
        public void onPluginToggleClick(View v, ViewGroup extensionBoard) {
            setMessageListLast();
        }

        @Override
        public void onImageResult(List<SelectedMultiMetiaFileInfo> imageUrlAsList, boolean fullImageSelected) {
            // Media type 1 becomes an image body and type 3 a video body carrying its duration;
            // any other type is skipped, so bodyList can end up smaller than the selection.
            final List<ImMessageBody> bodyList=new ArrayList<>(imageUrlAsList.size());
            for (SelectedMultiMetiaFileInfo info : imageUrlAsList) {
                ImMessageBody body;
                String mime=info.getMime();
                int mediaType=info.getMediaType();
                Uri uri=info.getUri();
                switch (mediaType) {
                    case 1:
                        body=new ImageMessageBody(mime, FilePathCompatUtil.getFile(uri));
                        bodyList.add(body);
                        break;
                    case 3:
                        body=new VideoMessageBody(mime, FilePathCompatUtil.getFile(uri), info.getDuration());
                        bodyList.add(body);
                        break;
                }
            }
            if(bodyList.size()>0){
                // Sends run on a background thread in selection order. Every body is tried even
                // after a failure, and only the last ImNetException is reported.
                BgThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        ImNetException imNetException=null;
                        for (ImMessageBody body : bodyList) {
                            try{
                                mChat.sendMessage(body);
                            }catch (ImNetException e){
                                imNetException=e;
                            }
                        }
                        if (imNetException!=null) {
                            ErrorUtil.processError(imNetException);
                        }
                    }
                });
            }
        }

        @Override
        public void onLocationResult(double lat, double lng, String poi, Uri thumbnailUri) {

        }

        @Override
        public void onVoiceInputToggleTouch(View v, MotionEvent event) {
            // Voice button gestures: a press without the record-audio permission only requests it.
            // A press with permission stops playback, refuses while audio is not in normal mode,
            // starts recording and remembers the touch Y.
            String permissions[] = {Manifest.permission.RECORD_AUDIO};
            if (!ImUiPermissionUtil.hasPermissions(permissions) && event.getAction() == MotionEvent.ACTION_DOWN) {
                ImUiPermissionUtil.requestPermissions(ChatFragment.this, REQUEST_CODE_ASK_PERMISSIONS, permissions);
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().stopPlay();
                }
                // Shows the VOIP-occupying tip and records nothing when the audio mode is not
                // normal.
                if(!AudioPlayManager.getInstance().isInNormalMode(getActivity())) {
                    showTips(R.string.rc_voip_occupying);
                    return;
                }
                AudioRecordManager.getInstance().startRecord(v.getRootView(), mChat);
                mLastTouchY=event.getY();
                mUpDirection=false;
                ((Button) v).setText(R.string.rc_audio_input_hover);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Sliding up past mOffsetLimit marks the recording for cancel. At 3 pixels per dp
                // the limit is 210, so a start Y of 500 and a move to 280 give 220 > 210, which
                // cancels.
                if (mLastTouchY - event.getY() > mOffsetLimit && !mUpDirection) {
                    AudioRecordManager.getInstance().willCancelRecord();
                    mUpDirection=true;
                    ((Button) v).setText(R.string.rc_audio_input);
                } else if (event.getY() - mLastTouchY > -mOffsetLimit && mUpDirection) {
                    // Sliding back resumes the recording: moving to Y 300 after that start gives
                    // -200 > -210, so the recording continues.
                    AudioRecordManager.getInstance().continueRecord();
                    mUpDirection=false;
                    ((Button) v).setText(R.string.rc_audio_input_hover);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Releasing or cancelling the touch stops the recording and resets the button
                // label.
                AudioRecordManager.getInstance().stopRecord();
                ((Button) v).setText(R.string.rc_audio_input);
            }
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onEditTextClick(EditText editText) {

        }

        @Override
        public void onMenuClick(int tab, int index) {

        }

        @Override
        public void onPluginClicked(IPluginModule pluginModule, int position) {

        }

        @Override
        public void onExtensionExpanded(int h) {
            // Expanding the panel jumps the list to its end and clears the counter and the badge,
            // which may be null here.
            mListView.setSelection(mListView.getCount());
            if(mNewMessageCount>0){
                mNewMessageCount=0;
                if(mNewMessageTextView!=null){
                    mNewMessageTextView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onExtensionCollapsed() {

        }


        // Touch state of the voice button, kept between its down, move and up events.
        private float mLastTouchY;
        private boolean mUpDirection;
        // The cancel threshold is 70 dp converted to pixels once, when the listener is created.
        private float mOffsetLimit=PixUtil.dp2px(70.0f);
    };
    //----------------------------------------------------------------------------------------------
    private AbsListView.OnScrollListener mOnScrollListener=new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A touch drag collapses the extension. When scrolling stops on the last row, which
            // here means count minus one without subtracting headers, the counter and the badge
            // are cleared.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                mRongExtension.collapseExtension();
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
                    mNewMessageCount=0;
                    mNewMessageTextView.setVisibility(View.GONE);
                }
            }
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };
    //----------------------------------------------------------------------------------------------
    @SuppressWarnings("MagicConstants")
    private View getListViewChildAt(int position) {
        // 这里要加上HeaderView的个数
        int step1=mListView.getHeaderViewsCount();
        int step2=mListView.getFirstVisiblePosition();
        // Maps a data position to a child view index: position 5 with one header and first visible
        // position 3 gives child 3. getChildAt returns null for rows not on screen.
        int childViewIndex=position + step1 - step2;
        return mListView.getChildAt(childViewIndex);
    }
    /**
     * 获取某条消息在listView中的位置
     *
     * @param listViewPos 数据的position
     * @return 数据在listView中的位置
     */
    private int getPositionInListView(int listViewPos) {
        // Adds the header count to a data position, so data position 4 with one header is list
        // position 5.
        int headerViewCount=mListView.getHeaderViewsCount();
        int position=listViewPos;
        return position + headerViewCount;
    }
    @SuppressWarnings("MagicConstants")
    private int getPositionInAdapter(int adapterPosition) {
        int result=adapterPosition;
        int step=mListView.getHeaderViewsCount();
        // Positions of 0 or below become 0, and others lose the header count: 4 with one header
        // gives 3, while 1 with two headers gives -1.
        if (result <= 0) {
            result=0;
        } else {
            result -= step;
        }
        return result;
    }
    private void setMessageListLast() {
        // Acts only when the panel is collapsed; after a 100 ms delay it takes focus from touch
        // and jumps to the end of the list.
        if(!mRongExtension.isExpanded()){
            MainThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.requestFocusFromTouch();
                    mListView.setSelection(mListView.getCount());
                }
            }, 100);
        }
    }
    //----------------------------------------------------------------------------------------------
    private void showNewMessage(){
        // Shows the badge only for a positive count and caps the text: 42 shows as "42" and 150 as
        // "99+".
        if(mNewMessageCount>0) {
            if(mNewMessageTextView!=null){
                mNewMessageTextView.setVisibility(View.VISIBLE);
                TextView countView=mNewMessageTextView;
                if (countView != null) {
                    countView.setVisibility(View.VISIBLE);
                    if (mNewMessageCount > 99) {
                        mNewMessageTextView.setText("99+");
                    } else {
                        mNewMessageTextView.setText(mNewMessageCount + "");
                    }
                }
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    private BaseDlgfrg buildMultiDialog(final UIMessage data) {
        // Text bodies get a copy action before delete; other bodies get delete only. Dialog
        // indexes map directly onto actionList.
        final ImMessage msg=data.getMessage();
        final ImMessageBody body =msg.getBody();
        final List<MessageItemLongClickAction> actionList = new ArrayList<>(4);
        if (body instanceof TextMessageBody) {
            actionList.add(new MessageItemLongClickAction.Builder().titleResId(R.string.rc_dialog_item_message_copy).actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                @Override
                public boolean onMessageItemLongClick(UIMessage message) {

                    // Copies the text body's content to the system clipboard.
                    ClipboardManager systemService=CtxUtil.getSystemService(ClipboardManager.class);
                    systemService.setText(((TextMessageBody) body).getContent());
                    return true;
                }
            }).build());
        }
        actionList.add(new MessageItemLongClickAction.Builder().titleResId(R.string.rc_dialog_item_message_delete).
                actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                    @Override
                    public boolean onMessageItemLongClick(UIMessage message) {
                        // Before deleting an audio message, playback stops if the playing file is
                        // this body's file.
                        if(body instanceof AudioMessageBody){
                            Uri playingUri=AudioPlayManager.getInstance().getPlayingUri();
                            if(playingUri!=null && playingUri!=Uri.EMPTY
                                    && FilePathCompatUtil.getFile(playingUri).equals(((AudioMessageBody)body).getFile())){
                                AudioPlayManager.getInstance().stopPlay();
                            }
                        }
                        RxUtil.createCompletableInMain(ChatFragment.this, new Action() {
                            @Override
                            public void run() throws Exception {
                                // The stored message is removed off the main thread; the list row
                                // is updated only after that completes.
                                Imui.imuiProvider().removeMessage(msg.getId());
                            }
                        }).subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                // The row is looked up again by message id rather than by the
                                // clicked position, since the list may have changed meanwhile;
                                // when it is not found nothing is removed, but the success tip
                                // still shows.
                                int position = mListAdapter.getPositionById(msg.getId());
                                if (position >= 0) {
                                    mListAdapter.removeByPosition(position);
                                    mListAdapter.notifyDataSetChanged();
                                }
                                showTips("删除消息成功");
                            }
                        }, RxUtil.DEF_ERROR_CONSUMER);
                        return true;
                    }
                }).build());
        // 分割出对话框实现,item回调逻辑
        int len=actionList.size();
        // Titles are collected in action order, so the dialog's which index selects the matching
        // action in actionList.
        String[] items=new String[len];
        for (int i=0;i<len;i++){
            items[i]=actionList.get(i).getTitle();
        }
        return new IdxChoiceDialog.Builder().setItems(items).setOnItemListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                actionList.get(which).listener.onMessageItemLongClick(data);
            }
        }).build();
    }

}
