/*
 * Fills ForumFragment's four view fields from the source view and routes clicks on the search and
 * sort buttons to searchForum and getSortMenu. getSortMenu receives the clicked view as its
 * anchor. The two clickable views are kept in fields so unbind can detach their listeners. unbind
 * also nulls the target's fields and works once only; a second call throws IllegalStateException.
 */
package com.lornerex.wujiforum2013.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.shizhefei.view.viewpager.SViewPager;
import com.lornerex.wujiforum2013.R;

public class ForumFragment_ViewBinding<T extends ForumFragment> implements Unbinder {
  protected T target;

  private View view2131624266;

  private View view2131624267;

  public ForumFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field and method in
    // its message.
    view = finder.findRequiredView(source, R.id.iv_search, "field 'mSearch' and method 'searchForum'");
    target.mSearch = finder.castView(view, R.id.iv_search, "field 'mSearch'", ImageButton.class);
    view2131624266 = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchForum();
      }
    });
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.fornum_viewpager, "field 'mViewPager'", SViewPager.class);
    view = finder.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'getSortMenu'");
    target.ivSort = finder.castView(view, R.id.iv_sort, "field 'ivSort'", ImageButton.class);
    view2131624267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getSortMenu(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSearch = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.ivSort = null;

    view2131624266.setOnClickListener(null);
    view2131624266 = null;
    view2131624267.setOnClickListener(null);
    view2131624267 = null;

    this.target = null;
  }
}
