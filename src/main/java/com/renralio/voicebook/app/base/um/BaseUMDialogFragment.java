package com.renralio.voicebook.app.base.um;

import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment 的最上层基类
 */
public abstract class BaseUMDialogFragment extends DialogFragment {
}
