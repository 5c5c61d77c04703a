/*
 * Supplies the pages of a FragmentPagerAdapter: one SlvVideoFragment for each channel, followed by
 * an ArticleFragment and a TaskAreaFragment built from the same ArticleTaskParams. setupFragments
 * must run before the pager reads getCount or getItem, because both read the list it fills. The
 * getters return the last two fragments so the host can reach them directly.
 */
package com.renralio.voicebook.app.feature.slvideo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renralio.voicebook.app.feature.find.article.ArticleFragment;
import com.renralio.voicebook.app.feature.find.task.TaskAreaFragment;
import com.renralio.voicebook.app.feature.slvideo.SlvVideoFragment;

import java.util.ArrayList;
import java.util.List;

import mvp.ArticleTaskParams;

import org.jetbrains.annotations.NotNull;

public class SlvPagerAdapter extends FragmentPagerAdapter
{
    public List<Fragment> fragments =new ArrayList<>();
    public TaskAreaFragment taskAreaFragment;
    public ArticleFragment  articleFragment;

    public SlvPagerAdapter(@NonNull FragmentManager fm, int behavior)
    {
        super(fm, behavior);
    }

    public TaskAreaFragment getTaskAreaFragment()
    {
        return taskAreaFragment;
    }

    public ArticleFragment getArticleFragment()
    {
        return articleFragment;
    }

    /**
     * Clears and rebuilds the list: channels [a, b] give video(a), video(b), article, task, so
     * getCount returns 4; an empty channel list still gives the two last pages.
     */
    public void setupFragments(List<String> channels, ArticleTaskParams taskParams)
    {
        fragments.clear();

        for (String channel : channels)
        {
            fragments.add(SlvVideoFragment.newInstance(channel));
        }

        articleFragment = ArticleFragment.newInstance(taskParams);
        taskAreaFragment = TaskAreaFragment.newInstance(taskParams);

        fragments.add(articleFragment);
        fragments.add(taskAreaFragment);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
