/*
 * Lays out the chat input bar and drives it. The text field swaps the send and plus toggles
 * depending on whether it is empty, the voice toggle swaps text input for hold-to-talk, and the
 * emoji and plus toggles share one board below the bar. init must run first, since it sets the
 * fragment and chat that plugin building and request forwarding read. Plugins are gathered from
 * the modules copied out of RongExtensionManager when the plugin pager is first built. Activity
 * and permission results reach a plugin only through onActivityPluginResult and
 * onRequestPermissionResult, which recover it from the request code.
 */
package me.jzn.im.ui.views.chatextension;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.jzn.android.emoji.AndroidEmoji;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.SelectedMultiMetiaFileInfo;
import me.jzn.im.ui.plugin.IEmojiItemClickListener;
import me.jzn.im.ui.plugin.emoji.EmojiPagerAdapter;
import me.jzn.im.ui.plugin.IExtensionClickListener;
import me.jzn.im.ui.plugin.IExtensionModule;
import me.jzn.im.ui.plugin.IPluginModule;
import me.jzn.im.ui.plugin.RongExtensionManager;
import me.jzn.im.ui.utils.ImUiPermissionUtil;

/**
 * The chat input bar: text input with send button, hold-to-talk button, and a board below that
 * shows either the emoji pages or the plugin pages of the registered extension modules.
 * Plugin activity and permission requests carry the plugin's index in the bits above the low 8:
 * ((index + 1) << 8) + (code & 0xff).
 */
public class RongExtension extends LinearLayout {
    /**
     * Emoji cells per page, used both by the adapter and to count the pages.
     */
    private static final int EMOJI_PER_PAGE = 20;

    private Fragment mFragment;
    private ImChat mChat;
    private IExtensionClickListener mListener;
    /**
     * Snapshot of the manager's modules taken in init; modules registered later are not seen until
     * init runs again.
     */
    private final List<IExtensionModule> mModules = new ArrayList<>();

    private EditText mEditText;
    private View mVoiceToggle;
    private View mAudioInputToggle;
    private View mEmoticonToggle;
    private View mPluginToggle;
    private View mSendToggle;
    private FrameLayout mBoard;
    private View mEmojiView;
    private ExtensionPageInflateView mPluginPager;

    public RongExtension(Context context) {
        super(context);
        initView();
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.rc_ext_extension_bar, this, true);
        mEditText = findViewById(R.id.rc_edit_text);
        mVoiceToggle = findViewById(R.id.rc_voice_toggle);
        mAudioInputToggle = findViewById(R.id.rc_audio_input_toggle);
        mEmoticonToggle = findViewById(R.id.rc_emoticon_toggle);
        mPluginToggle = findViewById(R.id.rc_plugin_toggle);
        mSendToggle = findViewById(R.id.rc_send_toggle);
        mBoard = findViewById(R.id.rc_extension_board);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) mListener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the plus toggle; any text shows the send toggle instead.
                boolean empty = TextUtils.isEmpty(s);
                mSendToggle.setVisibility(empty ? GONE : VISIBLE);
                mPluginToggle.setVisibility(empty ? VISIBLE : GONE);
                if (mListener != null) mListener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) mListener.afterTextChanged(s);
            }
        });
        mEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return mListener != null && mListener.onKey(v, keyCode, event);
            }
        });
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field closes the board before the listener hears of the tap.
                collapseExtension();
                if (mListener != null) mListener.onEditTextClick(mEditText);
            }
        });
        mSendToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the field is cleared, because clearing fires
                // onTextChanged, which brings the plus toggle back.
                String text = mEditText.getText().toString();
                mEditText.setText("");
                if (mListener != null) mListener.onSendToggleClick(v, text);
            }
        });
        mVoiceToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to hold-to-talk when its button is hidden, and back to the text field
                // otherwise; the board is closed either way.
                boolean toVoice = mAudioInputToggle.getVisibility() != VISIBLE;
                mAudioInputToggle.setVisibility(toVoice ? VISIBLE : GONE);
                mEditText.setVisibility(toVoice ? GONE : VISIBLE);
                collapseExtension();
                if (mListener != null) mListener.onSwitchToggleClick(v, RongExtension.this);
            }
        });
        mAudioInputToggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mListener != null) mListener.onVoiceInputToggleTouch(v, event);
                // Consuming the touch keeps the whole press, every move and the release flowing to
                // the listener.
                return true;
            }
        });
        mEmoticonToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the emoji pages are showing closes the board; if the plugin
                // pages are showing, the emoji pages replace them.
                if (isExpanded() && mEmojiView != null && mEmojiView.getParent() == mBoard) {
                    collapseExtension();
                    return;
                }
                if (mListener != null) mListener.onEmoticonToggleClick(v, mBoard);
                showBoard(getEmojiView());
            }
        });
        mPluginToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle rule as the emoji button, applied to the plugin pages.
                if (isExpanded() && mPluginPager != null && mPluginPager.getView().getParent() == mBoard) {
                    collapseExtension();
                    return;
                }
                if (mListener != null) mListener.onPluginToggleClick(v, mBoard);
                showBoard(getPluginPager().getView());
            }
        });
    }

    /**
     * Binds the bar to its chat screen and collects the plugins the modules offer for this chat.
     */
    public void init(Fragment fragment, ImChat chat) {
        mFragment = fragment;
        mChat = chat;
        // Clears modules from an earlier init so each one is attached only once per binding.
        mModules.clear();
        mModules.addAll(RongExtensionManager.getInstance().getExtensionModules());
        for (IExtensionModule module : mModules) {
            module.onAttachedToExtension(this);
        }
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        mListener = listener;
    }

    public ImChat getChat() {
        return mChat;
    }

    public EditText getInputEditText() {
        return mEditText;
    }

    public boolean isExpanded() {
        return mBoard.getVisibility() == VISIBLE;
    }

    public void collapseExtension() {
        // Only a visible board is hidden, so onExtensionCollapsed fires once per collapse.
        if (isExpanded()) {
            mBoard.setVisibility(GONE);
            if (mListener != null) mListener.onExtensionCollapsed();
        }
    }

    public void resetEditTextLayoutDrawnStatus() {
        mEditText.requestLayout();
    }

    private void showBoard(View content) {
        // A view already in the board is kept as it is. Otherwise the board is emptied and the
        // view is detached from any old parent, because a view that has a parent cannot be added
        // to another.
        if (content.getParent() != mBoard) {
            mBoard.removeAllViews();
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mBoard.addView(content);
        }
        mBoard.setVisibility(VISIBLE);
        // The value is the board's layout-params height, not a measured size.
        if (mListener != null) mListener.onExtensionExpanded(mBoard.getLayoutParams().height);
    }

    private View getEmojiView() {
        if (mEmojiView == null) {
            mEmojiView = LayoutInflater.from(getContext()).inflate(R.layout.im_ext_plugin_pager, mBoard, false);
            ViewPager pager = mEmojiView.findViewById(R.id.rc_view_pager);
            int size = AndroidEmoji.getEmojiSize();
            // Rounds up, so 45 emoji give (45 + 19) / 20 = 3 pages.
            int pages = (size + EMOJI_PER_PAGE - 1) / EMOJI_PER_PAGE;
            pager.setAdapter(new EmojiPagerAdapter(EMOJI_PER_PAGE, pages, new IEmojiItemClickListener() {
                @Override
                public void onEmojiClick(String emoji) {
                    // getSelectionStart is -1 when the field has no selection, so in that case the
                    // emoji goes at the start.
                    int start = Math.max(mEditText.getSelectionStart(), 0);
                    mEditText.getText().insert(start, emoji);
                }

                @Override
                public void onDeleteClick() {
                    // A delete key press lets the field remove the character before the cursor,
                    // just as if it were typed.
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }));
        }
        return mEmojiView;
    }

    private ExtensionPageInflateView getPluginPager() {
        if (mPluginPager == null) {
            List<IPluginModule> plugins = new ArrayList<>();
            for (IExtensionModule module : mModules) {
                // Reads mChat, so the pager can only be built after init.
                List<IPluginModule> list = module.getPluginModules(mChat.getChatType(), mChat.getTargetId());
                if (list != null) {
                    plugins.addAll(list);
                }
            }
            for (IPluginModule plugin : plugins) {
                // Attaching here also covers plugins rebuilt after the screen was recreated:
                // pluginOf builds the pager before forwarding a result, so each new plugin learns
                // the bar before its onActivityResult runs.
                plugin.onAttached(this);
            }
            mPluginPager = new ExtensionPageInflateView(plugins);
            mPluginPager.getView();
            mPluginPager.setOnPluginClickedListener(new OnPluginClickedListener() {
                @Override
                public void onPluginClicked(int idx, int pos, IPluginModule pluginModule) {
                    if (mListener != null) {
                        // The listener gets the plugin's position in the pager first, then the
                        // plugin handles the click itself.
                        mListener.onPluginClicked(pluginModule, mPluginPager.getPluginPosition(pluginModule));
                    }
                    pluginModule.onClick(mFragment, RongExtension.this);
                }
            });
        }
        return mPluginPager;
    }

    private int pluginIndex(IPluginModule plugin) {
        // Builds the pager if it does not exist yet.
        return getPluginPager().getPluginPosition(plugin);
    }

    private IPluginModule pluginOf(int requestCode) {
        // Undoes the encoding: for 361, 361 >> 8 is 1, which gives index 0.
        int idx = (requestCode >> 8) - 1;
        // The chat check comes first because building the pager reads the chat. A code below 256,
        // not made through this bar, gives index -1 and so null.
        if (mChat == null || idx < 0 || idx >= getPluginPager().getPlugins().size()) {
            return null;
        }
        return getPluginPager().getPluginModule(idx);
    }

    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        // Index 0 with code 105 gives (1 << 8) + 105 = 361. Only the low 8 bits of the plugin's
        // code survive, so 300 would come back as 44.
        mFragment.startActivityForResult(intent, ((pluginIndex(plugin) + 1) << 8) + (requestCode & 0xff));
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        IPluginModule plugin = pluginOf(requestCode);
        if (plugin != null) {
            // The plugin sees its own code again: 361 & 0xff is 105.
            plugin.onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void requestPermissionForPluginResult(String[] permissions, int requestCode, IPluginModule plugin) {
        // Uses the same encoding as activity requests, so permission results map back through
        // pluginOf.
        ImUiPermissionUtil.requestPermissions(mFragment, ((pluginIndex(plugin) + 1) << 8) + (requestCode & 0xff), permissions);
    }

    public boolean onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        IPluginModule plugin = pluginOf(requestCode);
        // Returns false when no plugin matches or the plugin does not take permission results.
        if (plugin instanceof IPluginRequestPermissionResultCallback) {
            return ((IPluginRequestPermissionResultCallback) plugin).onRequestPermissionResult(
                    mFragment, this, requestCode & 0xff, permissions, grantResults);
        }
        return false;
    }

    public void showRequestPermissionFailedAlter(String msg) {
        ImUiPermissionUtil.showRequestPermissionFailedAlter(mFragment.getActivity(), msg);
    }

    /**
     * Hands media picked by a plugin to the chat screen.
     */
    public void onImageResult(List<SelectedMultiMetiaFileInfo> medias, boolean fullImageSelected) {
        // Dropped when no listener is set, as happens after onDestroy.
        if (mListener != null) mListener.onImageResult(medias, fullImageSelected);
    }

    public void onDestroy() {
        for (IExtensionModule module : mModules) {
            module.onDetachedFromExtension();
        }
        // After this the bar forwards nothing to the screen, since every listener call checks for
        // null.
        mModules.clear();
        mListener = null;
    }
}
