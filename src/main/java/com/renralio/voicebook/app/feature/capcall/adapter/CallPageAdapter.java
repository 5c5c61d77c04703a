/*
 * Supplies three fragments as pages in a fixed order: CallLogFragment, CallOutFragment and
 * CallListFragment. Callers reach each page through a typed getter. instantiateItem keeps the list
 * in step with the fragments the FragmentManager actually attaches.
 */
package com.renralio.voicebook.app.feature.capcall.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.base.BaseFragment;
import com.renralio.voicebook.app.feature.capcall.view.CallListFragment;
import com.renralio.voicebook.app.feature.capcall.view.CallLogFragment;
import com.renralio.voicebook.app.feature.capcall.view.CallOutFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号页面适配器
 */
public class CallPageAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments;

    /**
     * 构造方法
     */
    public CallPageAdapter(FragmentManager manager) {
        // Only the page on screen is resumed; other pages stop at the started state.
        super(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = new ArrayList<>();

        // This order fixes positions 0, 1 and 2, which the typed getters cast from.
        fragments.add(new CallLogFragment());
        fragments.add(new CallOutFragment());
        fragments.add(new CallListFragment());
    }

    /**
     * 获取拨号记录页面
     */
    public CallLogFragment getLogFragment() {
        return (CallLogFragment)fragments.get(0);
    }

    /**
     * 获取拨出电话页面
     */
    public CallOutFragment getOutFragment() {
        return (CallOutFragment)fragments.get(1);
    }

    /**
     * 获取联系人列表页面
     */
    public CallListFragment getListFragment() {
        return (CallListFragment)fragments.get(2);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keep the list pointing at the fragment actually attached, which may be a restored one.
        Object item = super.instantiateItem(container, position);
        if (item instanceof BaseFragment) {
            // Replacing the entry makes the getters return the fragment that is actually shown,
            // not the one built in the constructor.
            fragments.set(position, (BaseFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the list yield null.
        if (fragments != null && position >= 0 && position < fragments.size()) {
            return fragments.get(position);
        }

        return null;
    }
}
