/*
 * Fills MyAccountActivity's five view fields by id and routes clicks on the avatar layout,
 * nickname, phone and sex views to the activity's onClick through ButterKnife's
 * DebouncingOnClickListener. The four clickable views are also held here, so unbind can detach
 * their listeners after nulling the activity's fields. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.zalrelin.telocate.activities.misc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

import me.jzn.frwext.views.SettingItem;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners; the activity's own
   * fields are cleared separately.
   */
  private View avatarLayoutView;

  private View nickView;

  private View phoneView;

  private View sexView;

  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is captured by the anonymous click listeners created below.
   */
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because the same view gets both the field cast and a click
    // listener; the message names both for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.id_avatar_layout, "field 'avatarLayout' and method 'onClick'");
    target.avatarLayout = Utils.castView(view, R.id.id_avatar_layout, "field 'avatarLayout'", ViewGroup.class);
    avatarLayoutView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the pending
    // one, so a quick double tap opens one edit screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The avatar image is only a field; clicks on the avatar are handled by its enclosing layout
    // above.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'ivAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_nick, "field 'svNick' and method 'onClick'");
    target.svNick = Utils.castView(view, R.id.id_nick, "field 'svNick'", SettingItem.class);
    nickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_phone, "field 'svPhone' and method 'onClick'");
    target.svPhone = Utils.castView(view, R.id.id_phone, "field 'svPhone'", SettingItem.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_sex, "field 'svSex' and method 'onClick'");
    target.svSex = Utils.castView(view, R.id.id_sex, "field 'svSex'", SettingItem.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first, then the listeners that still reference the activity
    // are detached.
    target.avatarLayout = null;
    target.ivAvatar = null;
    target.svNick = null;
    target.svPhone = null;
    target.svSex = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    nickView.setOnClickListener(null);
    nickView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    sexView.setOnClickListener(null);
    sexView = null;
  }
}
