/*
 * Lets ButterKnife bind ThemeFragment: bind hands target, finder and source to
 * ThemeFragment_ViewBinding and returns it as the Unbinder.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ThemeFragment_ViewBinder implements ViewBinder<ThemeFragment> {
    @Override
    public Unbinder bind(Finder finder, ThemeFragment target, Object source) {
        return new ThemeFragment_ViewBinding<>(target, finder, source);
    }
}
