/*
 * Shows a dialog at 80% of screen width with a close button, a confirm button and a cancel button.
 * Confirm and cancel first run the optional callback passed to the constructor, then every button
 * dismisses the dialog. The callbacks live only in constructor arguments, so a dialog recreated
 * from saved state has none and dismisses itself in onCreate.
 */
package com.renralio.voicebook.app.feature.galrinex.module.word.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.renralio.voicebook.R

/**
 * 开通会员弹窗
 */
class MemberTipDialogFragment(
    val confirmCallback: (() -> Unit)? = null,
    val cancelCallback: (() -> Unit)? = null
) : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt after a rotation or a process restore, the dialog has lost its callbacks, so it
        // closes instead of showing buttons that do nothing; the user can open it again.
        if (savedInstanceState != null && confirmCallback == null && cancelCallback == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the default window background so only the inflated layout draws.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_fragment_member_tip, container, false)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The size is set in onStart, once the dialog window exists. A 1080 px wide screen
            // gives 864 px, and the height wraps the content.
            val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout lacks any of the three ids.
        view.findViewById<ImageView>(R.id.btn_close)!!.setOnClickListener(::onCloseClicked)

        view.findViewById<Button>(R.id.btn_lesson_play2)!!.setOnClickListener(::onConfirmClicked)

        view.findViewById<Button>(R.id.btn_cancle)!!.setOnClickListener(::onCancelClicked)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        // The callback runs before dismiss, and a null callback just closes the dialog.
        confirmCallback?.invoke()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        cancelCallback?.invoke()
        dismiss()
    }

}
