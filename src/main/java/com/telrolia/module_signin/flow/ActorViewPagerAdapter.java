/*
 * Serves a fixed list of fragments as tab pages, taking each page's title from a parallel list at
 * the same position.
 */
package com.telrolia.module_signin.flow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程配置 适配器
 */
public class ActorViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    /**
     * Null lists become empty ones; the page count follows the fragment list, so titles must have
     * at least as many entries.
     */
    public ActorViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragmentList = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.mTitleList = titles == null ? new ArrayList<String>() : titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
