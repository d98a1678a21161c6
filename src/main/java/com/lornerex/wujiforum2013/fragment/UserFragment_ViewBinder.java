/*
 * Lets ButterKnife bind UserFragment: bind hands target, finder and source to
 * UserFragment_ViewBinding and returns it as the Unbinder.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserFragment_ViewBinder implements ViewBinder<UserFragment> {
    @Override
    public Unbinder bind(Finder finder, UserFragment target, Object source) {
        return new UserFragment_ViewBinding<>(target, finder, source);
    }
}
