/*
 * Creates a ChangjianChildFragment for each category through newIns with the category's uuid. The
 * category name is the page title, and a null list gives no pages.
 */
package com.lannevo.zyzk.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lannevo.zyzk.fragments.ChangjianChildFragment;
import com.lannevo.zyzk.http.responsebean.HealthIndexListResponseBean.HealthIndexListInternalResponseBean;

import java.util.List;

/**
 * One ChangjianChildFragment per food category, keyed by the category uuid.
 */
public class ChangjianMainFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<HealthIndexListInternalResponseBean> list;

    public ChangjianMainFragmentStatePagerAdapter(FragmentManager fm, List<HealthIndexListInternalResponseBean> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager may call this again for a page it destroyed earlier, so the uuid alone must be
        // enough to rebuild the fragment.
        return ChangjianChildFragment.newIns(list.get(position).uuid);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).name;
    }
}
