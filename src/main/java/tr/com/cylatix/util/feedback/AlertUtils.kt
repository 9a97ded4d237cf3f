/*
 * Builds and shows the app's dialogs and an info popup. createBaseAlertDialog and showYesNoDialog
 * inflate the same base layout. They fill its title, icon, description and a container of inflated
 * item buttons, then create the dialog before wiring click handlers, because each handler captures
 * that dialog to dismiss it. The create functions return the dialog without showing it, so callers
 * must call show(); showGsmWarning and showYesNoDialog show their own. createInfoPopup places a
 * popup next to an anchor view, taking the vertical position from getViewRect.
 */
package tr.com.cylatix.util.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.ButtonItem
import tr.com.cylatix.deeplink.DeepLinkRouter
import tr.com.cylatix.helper.display.DisplayUtil
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKTextView

object AlertUtils {
    /**
     * Only the icon in createBaseAlertDialog depends on this: WARN gets the warning icon and every
     * other value gets the check icon.
     */
    enum class DialogType {
        WARN,
        SUCCESS,
    }

    /** Base builder that only sets isCancelable and message. */
    fun createMessageBuilder(context: Context, isCancelable: Boolean, message: String): AlertDialog.Builder = AlertDialog.Builder(context).apply {
        setCancelable(isCancelable)
        setMessage(message)
    }

    /** Creates an alert dialog from the base dialog layout with an optional title, action buttons and a go back button. */
    fun createBaseAlertDialog(
        context: Context,
        isCancelable: Boolean,
        title: String? = null,
        description: String?,
        dialogType: DialogType = DialogType.WARN,
        buttons: List<ButtonItem>? = null,
        backListener: () -> Unit = {},
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_base_dialog, null)
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        val iconView = view.findViewById<ImageView>(R.id.iv_icon)
        val buttonsContainer = view.findViewById<LinearLayout>(R.id.ll_button_container)
        val descriptionView = view.findViewById<TextView>(R.id.tv_description)
        val goBackButton = view.findViewById<TextView>(R.id.btn_go_back)
        when (dialogType) {
            DialogType.WARN -> iconView.setImageResource(R.drawable.ic_warning)
            else -> iconView.setImageResource(R.drawable.ic_check)
        }
        // if no title is entered, hide title container.
        if (title?.isBlank() != false) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
        }
        descriptionView.text = description
        builder.setView(view)
        builder.setCancelable(isCancelable)
        // The dialog is created before the buttons are inflated so that the local click handlers
        // can capture it and dismiss it.
        val dialog = builder.create()
        // Dismisses first, then passes the button's key to DeepLinkRouter; the view parameter is
        // not used.
        fun handleButtonClick(button: ButtonItem, view: View) {
            dialog.dismiss()
            DeepLinkRouter.openButtonAction(context, button.key)
        }
        buttons?.forEach { button ->
            val buttonView = inflater.inflate(R.layout.item_button, buttonsContainer, false) as Button
            buttonView.text = button.name
            // A button whose active flag is false or null is still added and labelled but gets no
            // click listener, so tapping it does nothing.
            if (button.active == true) {
                buttonView.setOnClickListener { handleButtonClick(button, it) }
            }
            buttonsContainer.addView(buttonView)
        }
        // go back button dismisses the dialog and notifies the listener.
        fun handleBackClick(view: View) {
            dialog.dismiss()
            backListener()
        }
        // The back button is wired whether or not any buttons were given, so with null or empty
        // buttons it is the only way to close a non-cancelable dialog.
        goBackButton.setOnClickListener { handleBackClick(it) }
        return dialog
    }

    /** Creates an alert dialog with a message and a single action button. */
    fun createWarnAlertDialog(context: Context, isCancelable: Boolean, message: String, buttonText: String, actionListener: () -> Unit = {}): AlertDialog {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        // Uses the simpler dialog layout, whose back button is relabelled with buttonText and acts
        // as the single action button.
        val view = inflater.inflate(R.layout.view_dialog, null)
        val descriptionView = view.findViewById<TextView>(R.id.tv_description)
        val goBackButton = view.findViewById<TextView>(R.id.btn_go_back)
        goBackButton.text = buttonText
        descriptionView.text = message
        builder.setView(view)
        builder.setCancelable(isCancelable)
        val dialog = builder.create()
        fun handleActionClick(view: View) {
            dialog.dismiss()
            actionListener()
        }
        goBackButton.setOnClickListener { handleActionClick(it) }
        return dialog
    }

    /** Show a warning for connecting with GSM numbers. */
    fun showGsmWarning(context: Context?) {
        // The message comes from resources; the dialog is cancelable and is shown right away
        // rather than returned.
        val builder = AlertUtils.createMessageBuilder(context!!, true, context.resources.getString(R.string.warn_gsm))
        fun dialYes(dialog: DialogInterface, which: Int) {
            // The number is read from AppPreferences only when the positive button is tapped, not
            // when the dialog is built.
            val telNumber = AppPreferences.area?.phoneNumber
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", telNumber, null)))
        }
        // The negative button still needs a listener reference; this one does nothing, and
        // AlertDialog dismisses itself on any button click.
        fun doNothing(dialog: DialogInterface, which: Int) {}
        builder.setPositiveButton("Devam", ::dialYes)
        builder.setNegativeButton("Vazgeç", ::doNothing)
        builder.show()
    }

    @SuppressLint("RtlHardcoded")
    fun createInfoPopup(context: Context, view: View, text: String): PopupWindow {
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.layout_popup_window, null)
        val popupTitle = popupView.findViewById<CKTextView>(R.id.c_popup_title)
        val popupClose = popupView.findViewById<CKButton>(R.id.close)
        // Init PopupWindow
        // Example: screen width 1080, view width 100 and dpToPx(150) of 300 give a popup width of
        // 680.
        val width = DisplayUtil.screenWidth(context) - view.width - DisplayUtil.dpToPx(150)
        val popup = PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A background drawable together with isOutsideTouchable lets a tap outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isOutsideTouchable = true
        val rect = getViewRect(view)
        // x is dpToPx(140) minus the anchor width, measured from the window's left edge, and y is
        // the anchor's top on screen. For example, a dpToPx(140) of 280 and a 100-wide view give x
        // 180.
        popup.showAtLocation(view, Gravity.TOP or Gravity.LEFT, DisplayUtil.dpToPx(140) - view.width, rect.top)
        popupTitle.text = text
        fun dismiss(view: View) {
            popup.dismiss()
        }
        popupClose.setOnClickListener { dismiss(it) }
        return popup
    }

    /** Show a normal yes/no dialog. Duh.*/
    fun showYesNoDialog(context: Context, message: String, onYes: (() -> Unit)?, onNo: (() -> Unit)?) {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_base_dialog, null)
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        val iconView = view.findViewById<ImageView>(R.id.iv_icon)
        val buttonsContainer = view.findViewById<LinearLayout>(R.id.ll_button_container)
        val descriptionView = view.findViewById<TextView>(R.id.tv_description)
        val goBackButton = view.findViewById<TextView>(R.id.btn_go_back)
        builder.setView(view)
        // Back presses and outside taps do nothing, and the go back button is hidden below, so the
        // yes and no buttons are the only way out.
        builder.setCancelable(false)
        val dialog = builder.create()
        // Construct view
        titleView?.visibility = View.GONE
        iconView?.setImageResource(R.drawable.ic_warning)
        val btnYes = inflater.inflate(R.layout.item_button, buttonsContainer, false) as? Button
        btnYes?.text = context.getString(R.string.yes)
        btnYes?.setOnClickListener {
            dialog.dismiss()
            // Dismisses before calling onYes; a null callback just closes the dialog.
            onYes?.invoke()
        }
        buttonsContainer?.addView(btnYes)
        val btnNo = inflater.inflate(R.layout.item_button, buttonsContainer, false) as? Button
        btnNo?.text = context.getString(R.string.no)
        btnNo?.setOnClickListener {
            dialog.dismiss()
            onNo?.invoke()
        }
        // Yes is added before no, so it comes first in the container.
        buttonsContainer?.addView(btnNo)
        descriptionView?.text = message
        goBackButton?.visibility = View.GONE
        // Show dialog
        dialog.show()
    }

    /**
     * Returns the anchor's screen position; createInfoPopup reads only top. left is shifted one
     * view width to the left of the view's screen x.
     */
    private fun getViewRect(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect()
        rect.left = location[0] - view.width
        // location[1] is the view's y on screen, so a view whose top edge is 400 px below the
        // screen top gives 400.
        rect.top = location[1]
        rect.right = rect.left - view.width
        // For example, a top of 400 and a 60-high view give a bottom of 460.
        rect.bottom = rect.top + view.height
        return rect
    }
}
