/*
 * Base fragment that inflates its real layout either at once or, when the "is_lazy_load" argument
 * is true, only once the fragment is visible to the user. onAttach keeps the context. onCreateView
 * reads the flag and returns either the real layout or a placeholder. setUserVisibleHint later
 * inflates the real layout into that placeholder. The loaded flag keeps the lazy paths from
 * inflating the real layout twice.
 */
package com.renralio.voicebook.app.feature.galrinex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renralio.voicebook.R;

/**
 * 懒加载Fragment
 */
public abstract class LazyFragment extends Fragment {

    // 是否采用LazyLoad机制， true采用
    public boolean lazyLoad = false;
    /**
     * Set once a lazy path has inflated the real layout; the eager path leaves it false.
     */
    public boolean loaded = false;

    public View rootView;
    public Context context;
    public ViewGroup container;


    public abstract @LayoutRes
    int getLayoutId(); //布局resid

    /**
     * 初始化View
     *
     * @param rootView
     */
    public abstract void initView(View rootView);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        Bundle arguments = getArguments();
        if (arguments == null) {
            // Arguments are required because the lazy flag is read from them, so a fragment built
            // without arguments fails here.
            throw new IllegalArgumentException("请直接调用newInstance(boolean)方法初始化LazyFragment");
        }
        lazyLoad = arguments.getBoolean("is_lazy_load");
        if (lazyLoad) {
            // If the fragment is already visible and not yet loaded, the real layout is inflated
            // now; otherwise a placeholder is returned and setUserVisibleHint fills it in later.
            if (getUserVisibleHint() && !loaded) {
                loaded = true;
                rootView = inflater.inflate(getLayoutId(), container, false);
                initView(rootView);
            } else {
                rootView = inflater.inflate(R.layout.vt_frag_placeholder, container, false);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
        }
        return rootView;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (lazyLoad && isVisibleToUser) {
            if (!loaded) {
                // The real layout is added as a child of the placeholder root, so rootView stays
                // the placeholder and initView receives that parent rather than realView.
                View realView = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
                ((ViewGroup) rootView).addView(realView);
                loaded = true;
                initView(rootView);
            }
        }
    }
}
