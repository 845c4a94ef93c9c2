/*
 * Connects SearchFriendActivity to its layout. Each required view is looked up by id under the
 * source view and stored into the activity's fields. The country selector and search views get
 * debounced listeners that forward to onClick. The two listener-bearing views are also kept here,
 * so unbind can detach their listeners after the activity's fields are nulled.
 */
package com.zalrelin.telocate.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrelin.telocate.R;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  private SearchFriendActivity target;

  private View selectCountryView;

  private View tvSearchView;

  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, instead of leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.search_country_select, "field 'selectCountry' and method 'onClick'");
    target.selectCountry = view;
    selectCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.search_country_name, "field 'tvCountryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_search, "field 'tvSearch' and method 'onClick'");
    // The view found on the line above is cast to TextView here, so one lookup serves both the
    // field and the listener.
    target.tvSearch = Utils.castView(view, R.id.search_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.search_phone, "field 'tvPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchFriendActivity target = this.target;
    // A second unbind is an error, because the first call clears target and so marks the binding
    // as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectCountry = null;
    target.tvCountryName = null;
    target.tvSearch = null;
    target.tvPhone = null;

    selectCountryView.setOnClickListener(null);
    selectCountryView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
