/*
 * Lists the video messages of one conversation. The intent names the chat type and target; the
 * history is read inside the Callable given to RxUtil.createSingleInMain, filtered down to video
 * bodies and reversed, and the subscriber hands the result to the adapter. Each row shows a
 * thumbnail taken from the video file and a formatted time, and tapping a row opens
 * SightPlayerActivity with that message.
 */
package me.jzn.im.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.view.list.AbsListViewAdapter;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.utils.ImUiDateUtils;
import me.jzn.im.ui.utils.VideoUtil;
import me.jzn.im.ui.views.ThumbnailView;

/**
 * The short videos of one chat (extras "chatType" and "targetId"), newest first; a tap plays one.
 */
public class SightListActivity extends BaseActivity {
    private ListView mList;
    private TextView mEmpty;

    @Override
    protected int myContentView() {
        return R.layout.rc_act_sight_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // valueOf needs the exact constant name, such as "GROUP"; a missing or unknown extra
        // throws here, before any view is looked up.
        final ChatType chatType = ChatType.valueOf(getIntent().getStringExtra("chatType"));
        final String targetId = getIntent().getStringExtra("targetId");
        mList = findViewById(R.id.rc_list);
        mEmpty = findViewById(R.id.rc_empty);
        final Adapter adapter = new Adapter();
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SightListActivity.this, SightPlayerActivity.class);
                // The player receives the tapped message and three fixed extras whose values do
                // not depend on the row.
                intent.putExtra("Message", adapter.getItem(position));
                intent.putExtra("Progress", 100);
                intent.putExtra("fromList", true);
                intent.putExtra("fromSightListImageVisible", false);
                startActivity(intent);
            }
        });
        RxUtil.createSingleInMain(this, new Callable<List<ImMessage>>() {
            @Override
            public List<ImMessage> call() throws Exception {
                List<ImMessage> all = Imui.imuiProvider().getChatHistory(chatType, targetId);
                List<ImMessage> videos = new ArrayList<>();
                // A null history gives an empty list, which makes the subscriber show the empty
                // view.
                if (all != null) {
                    for (ImMessage m : all) {
                        if (m.getBody() instanceof VideoMessageBody) {
                            // Inserting at index 0 reverses the order: videos A, B, C read in that
                            // order come out as C, B, A, which is newest first when the history is
                            // oldest first.
                            videos.add(0, m);
                        }
                    }
                }
                return videos;
            }
        }).subscribe(new Consumer<List<ImMessage>>() {
            @Override
            public void accept(List<ImMessage> list) throws Exception {
                adapter.refreshData(list);
                // The empty view is shown only when no video was found, and hidden otherwise.
                mEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }

    /**
     * Rows are inflated from rc_item_sight_list; each holder looks up its thumbnail and time views
     * once, in its field initializers, and refills them in bind.
     */
    private static class Adapter extends AbsListViewAdapter<ImMessage> {
        @Override
        public BaseVH<ImMessage> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseVH<ImMessage>(R.layout.rc_item_sight_list, parent) {
                final ThumbnailView thumb = mView.findViewById(R.id.rc_sight_thumb);
                final TextView time = mView.findViewById(R.id.rc_time);

                @Override
                public void bind(int position, ImMessage data) {
                    // The cast holds because the loaded list only contains messages whose body is
                    // a VideoMessageBody.
                    VideoMessageBody body = (VideoMessageBody) data.getBody();
                    File thumbFile = null;
                    try {
                        // A RuntimeException while taking the thumbnail leaves thumbFile null, so
                        // setImageFile receives null instead of bind throwing.
                        thumbFile = VideoUtil.getVideoThumbnail(body.getFile());
                    } catch (RuntimeException e) {
                        // no frame could be taken from the video: no thumbnail
                    }
                    thumb.setImageFile(thumbFile);
                    time.setText(ImUiDateUtils.getConversationFormatDate(data.getTime()));
                }
            };
        }
    }
}
