/*
 * Shows a dialog with a message, a close icon and cancel/confirm buttons whose labels and actions
 * come from the constructor. `onCreateView` clears the window background, `onStart` sizes the
 * window, and `onViewCreated` binds the text and clicks. Each button runs its optional action and
 * then dismisses the dialog.
 */
package com.renralio.voicebook.app.feature.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.renralio.voicebook.R

class CommonDialogFragment(
    private val onCancelAction: (() -> Unit)? = null,
    private val onConfirmAction: (() -> Unit)? = null,
    private val cancelText: String = "取消",
    private val confirmText: String = "确定",
    private val messageText: String = ""
) : DialogFragment() {

    /**
     * Closing dismisses the dialog without calling either action.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * The action runs before `dismiss`, so it executes while the dialog is still attached.
     */
    private fun onCancelClick(view: View) {
        onCancelAction?.invoke()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        onConfirmAction?.invoke()
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_comon, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The width is set here because the window is only laid out by `onStart`. On a
        // 1080-pixel-wide screen this gives 864 pixels, and the height wraps the content.
        dialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing id in `dialog_comon` makes `!!` throw instead of silently skipping the
        // binding.
        view.findViewById<TextView>(R.id.tv_message)!!.text = messageText
        view.findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener(::onCloseClick)
        view.findViewById<Button>(R.id.btn_cancel)!!.apply {
            text = cancelText
            setOnClickListener(::onCancelClick)
        }
        view.findViewById<Button>(R.id.btn_confirm)!!.apply {
            text = confirmText
            setOnClickListener(::onConfirmClick)
        }
    }
}
