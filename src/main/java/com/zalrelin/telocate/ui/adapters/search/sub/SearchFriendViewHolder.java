/*
 * Binds one friend search hit into a row, with a clickable row that opens that friend's user
 * detail screen. When the stripped alias is non-empty, it goes on the main line and the nick
 * appears on the secondary line. Otherwise the nick moves to the main line and the secondary row
 * is hidden. Each field with a span start above -1 is shown as a highlighted spannable built from
 * the model's stripped text. A field without a hit shows the Friend's raw value instead. The
 * avatar is loaded for every bind.
 */
package com.zalrelin.telocate.ui.adapters.search.sub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.utils.AppRoutUtil;
import com.zalrelin.telocate.utils.CharacterParser;

import me.jzn.alib.utils.ResUtil;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

public class SearchFriendViewHolder extends AbsRecyclerViewAdapter.BaseRecyblerVH<SearchFriendModel> implements View.OnClickListener {
    private AppCompatActivity mContext;
    private ImageView portrait;
    private TextView tvAlias, tvNickName, tvPhone;
    private View llNick;
    /**
     * Replaced on each bind and read by onClick, so a recycled row always opens the friend it
     * currently shows.
     */
    private SearchFriendModel model;

    public SearchFriendViewHolder(AppCompatActivity context, ViewGroup parent) {
        super(ResUtil.inflate(R.layout.rv_item_search_friend, parent));
        this.mContext = context;
        this.portrait = itemView.findViewById(R.id.iv_portrait);
        this.tvAlias = itemView.findViewById(R.id.tv_alias);
        this.tvPhone = itemView.findViewById(R.id.tv_phone);
        this.tvNickName = itemView.findViewById(R.id.tv_detail);
        this.llNick = itemView.findViewById(R.id.ll_nick);

        // Registered once per holder; the target friend is looked up from the model only at click
        // time.
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(int position, SearchFriendModel model) {
        this.model = model;
        String alias=model.getAlias();
        // The check uses the blank-stripped alias, so an alias made only of blanks counts as
        // missing and the nick takes the main line.
        if(!CommUtil.isEmpty(alias)){
            llNick.setVisibility(View.VISIBLE);
            if(model.getAliasSpanStart()>-1){
                tvAlias.setText(CharacterParser.getSpannable(alias,model.getAliasSpanStart(),model.getAliasSpanEnd()));
            }else{
                // Without a hit, the Friend's original alias is shown rather than the stripped
                // copy, so unmatched text keeps its spacing.
                tvAlias.setText(model.getData().getAlias());
            }
            String nick=model.getNick();
            if(model.getNickSpanStart()>-1){
                tvNickName.setText(CharacterParser.getSpannable(nick,model.getNickSpanStart(),model.getNickSpanEnd()));
            }else{
                tvNickName.setText(model.getData().getNick());
            }
        }else{/*别称为空则显示昵称*/
            String nick=model.getNick();
            if(model.getNickSpanStart()>-1){
                tvAlias.setText(CharacterParser.getSpannable(nick,model.getNickSpanStart(),model.getNickSpanEnd()));
            }else{
                tvAlias.setText(model.getData().getNick());/*无命中则显示原昵称*/
            }
            // The nick already sits in the main line here, so the secondary row is hidden to avoid
            // showing it twice.
            llNick.setVisibility(View.GONE);
        }
        String phone=model.getPhone();
        if(model.getPhoneSpanStart()>-1){
            // Phone spans come straight from indexOf on the unmodified phone, so they line up with
            // this string.
            tvPhone.setText(CharacterParser.getSpannable(phone,model.getPhoneSpanStart(),model.getPhoneSpanEnd()));
        }else{
            tvPhone.setText(model.getData().getPhone());
        }

        AvatarUtil.showAvatar(mContext, model.getData(), portrait);
    }

    @Override
    public void onClick(View v) {
        // Uses the model from the latest bind, so a click before any bind would have no model to
        // read.
        AppRoutUtil.jumpToUserDetail(mContext, model.getData());
    }
}
