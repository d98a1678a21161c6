/*
 * Caches one Fragment per bottom-tab position in a static SparseArray shared across the process.
 * init fills five slots up front from a list of InfoEntity. getFragment returns the cached entry,
 * or for an empty slot builds a plain fragment of the matching type and caches it. A position
 * matching no constant gets null stored and returned.
 */
package com.lornerex.wujiforum2013.fragment;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.lornerex.wujiforum2013.bean.InfoEntity;

import java.util.List;

public class FragmentFactory {

    public final static int TAB_HOME = 0;
    public final static int TAB_FORNUM = 1;
    public final static int TAB_MESSAGE = 3;
    public final static int TAB_USER = 4;

    private static SparseArray<Fragment> mFragmentArray = new SparseArray<>();

    public static Fragment getFragment(int position) {
        Fragment fragment = mFragmentArray.get(position);
        if (fragment == null) {
            switch (position) {
                case TAB_HOME:
                    fragment = new HomeFragment();
                    break;
                case TAB_FORNUM:
                    fragment = new ForumFragment();
                    break;
                case TAB_MESSAGE:
                    fragment = new MessageFragment();
                    break;
                case TAB_USER:
                    fragment = new UserFragment();
                    break;
            }
            mFragmentArray.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Needs at least four entries: list index 2 feeds TAB_MESSAGE and index 3 feeds TAB_USER,
     * because slot 2 has no tab constant and gets a blank Fragment.
     */
    public static void init(List<InfoEntity> infoEntities) {
        mFragmentArray.put(TAB_HOME, HomeFragment.newInstance(infoEntities.get(0)));
        mFragmentArray.put(TAB_FORNUM, ForumFragment.newInstance(infoEntities.get(1)));
        mFragmentArray.put(2, new Fragment());
        mFragmentArray.put(TAB_MESSAGE, MessageFragment.newInstance(infoEntities.get(2)));
        mFragmentArray.put(TAB_USER, UserFragment.newInstance(infoEntities.get(3)));
    }
}
