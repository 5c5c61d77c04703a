/*
 * Supplies one VideoHelpFragment page per URL, passing the URL as the fragment's label argument.
 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so each page
 * is created once per FragmentManager.
 */
package com.renralio.voicebook.app.feature.self.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.feature.self.view.fragment.VideoHelpFragment;

import java.util.List;

public class VideoHelpViewPagerAdapter extends FragmentPagerAdapter {

    public List<String> urls;

    public VideoHelpViewPagerAdapter(@NonNull FragmentManager fm, List<String> urls) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The URL list must be non-null, and its size fixes the number of pages.
        return this.urls.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return VideoHelpFragment.newInstanceWithLabel(urls.get(position));
    }
}
