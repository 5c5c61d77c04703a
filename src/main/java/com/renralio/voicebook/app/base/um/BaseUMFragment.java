package com.renralio.voicebook.app.base.um;

import androidx.fragment.app.Fragment;

/**
 * Fragment 的最上层基类
 */
public abstract class BaseUMFragment extends Fragment {
}
