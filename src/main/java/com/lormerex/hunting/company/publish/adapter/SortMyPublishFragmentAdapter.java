/*
 * Supplies the four pages of a view pager, each a SortMyPublishFragment created with one
 * status-group key, in the order NOT_PUBLISH, VERIFICATION_ING, PUBLISH_ING, COMPLETE.
 */
package com.lormerex.hunting.company.publish.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormerex.hunting.company.publish.fragment.SortMyPublishFragment;

public class SortMyPublishFragmentAdapter extends FragmentPagerAdapter {

    public SortMyPublishFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                fragment = SortMyPublishFragment.instance("NOT_PUBLISH");
                break;
            case 1:
                fragment = SortMyPublishFragment.instance("VERIFICATION_ING");
                break;
            case 2:
                fragment = SortMyPublishFragment.instance("PUBLISH_ING");
                break;
            case 3:
                fragment = SortMyPublishFragment.instance("COMPLETE");
                break;
            // An out-of-range position recurses with 0, so it gets a new NOT_PUBLISH page.
            default:
                fragment = getItem(0);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must match cases 0 to 3 above.
        return 4;
    }
}
