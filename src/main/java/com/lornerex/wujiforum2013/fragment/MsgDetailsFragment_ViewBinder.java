/*
 * Lets ButterKnife bind MsgDetailsFragment: bind hands target, finder and source to
 * MsgDetailsFragment_ViewBinding and returns it as the Unbinder.
 */
package com.lornerex.wujiforum2013.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MsgDetailsFragment_ViewBinder implements ViewBinder<MsgDetailsFragment> {
    @Override
    public Unbinder bind(Finder finder, MsgDetailsFragment target, Object source) {
        return new MsgDetailsFragment_ViewBinding<>(target, finder, source);
    }
}
