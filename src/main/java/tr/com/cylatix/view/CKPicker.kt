/*
 * Text field that opens a list dialog of strings when clicked and shows the chosen string as its
 * text. The strings come from an ArrayAdapter, built from a string-array attribute or given
 * through setAdapter. The choice is stored as an index into that adapter. Dialog clicks go through
 * setSelectedItemIndex, which calls the listener only when the value differs from
 * previousSelectedItemValue.
 */
package tr.com.cylatix.view

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import tr.com.cylatix.AttrIds
import tr.com.cylatix.R
import tr.com.cylatix.drawable.DrawableUtils

class CKPicker : CKTextInputEditText, View.OnClickListener, PickerView {
  /**
   * Index into adapter. It is NO_SELECTION (-1) until something is chosen and again after
   * setAdapter.
   */
  private var selectedItemIndex: Int = NO_SELECTION
  /**
   * The value that setSelectedItemIndex compares against, so picking the same string twice
   * notifies only once.
   */
  private var previousSelectedItemValue: String? = null
  private var adapter: ArrayAdapter<String>? = null
  private var onItemSelectedListener: OnItemSelectedListener? = null

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initAttributes(context, attrs, 0)
  }

  private fun initAttributes(context: Context, attrs: AttributeSet, defStyleAttr: Int) {

    val typedArray = context.theme.obtainStyledAttributes(attrs, AttrIds.CKPicker, defStyleAttr, 0)

    // The first CKPicker attribute names a string-array resource. 0 means none was given, so
    // adapter stays null and clicks do nothing.
    val resourceId = typedArray.getResourceId(0, 0)
    if (resourceId != 0) {
      adapter =
        ArrayAdapter(
          getContext(),
          R.layout.item_spinner,
          R.id.text,
          resources.getStringArray(resourceId)
        )
    }
    typedArray.recycle()
    setOnClickListener(this)
  }

  fun interface OnItemSelectedListener {
    fun onItemSelected(value: String?)
  }

  private fun onItemClicked(picker: CKPicker, dialogInterface: DialogInterface?, which: Int) {
    picker.setSelectedItemIndex(which)
  }

  private fun setListDividers(dialog: AlertDialog) {
    // Runs on the created dialog before show(), so the list first appears with 1 px black dividers
    // and a transparent overscroll footer.
    val listView = dialog.listView
    listView.setFooterDividersEnabled(false)
    listView.clipToPadding = false
    listView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET
    listView.overscrollFooter =
      DrawableUtils.getDrawable(context, android.R.color.transparent)
    listView.divider = ColorDrawable(Color.BLACK)
    listView.dividerHeight = 1
  }

  fun hideKeyboard(context: Context?, view: View) {
    (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
      .hideSoftInputFromWindow(view.windowToken, 0)
  }

  override fun getAdapter(): ArrayAdapter<String>? {
    return adapter
  }

  fun getPreviousSelectedItemValue(): String? {
    return previousSelectedItemValue
  }

  fun setPreviousSelectedItemValue(previousSelectedItemValue: String?) {
    this.previousSelectedItemValue = previousSelectedItemValue
  }

  fun getSelectedItemValue(): String? {
    val adapter = adapter
    // Null when there is no adapter, it is empty, or the index is outside the list. With 3 items,
    // index 3 or -1 both give null.
    return if (adapter == null || adapter.isEmpty || selectedItemIndex < 0 || selectedItemIndex >= this@CKPicker.adapter!!.count) {
      null
    } else adapter.getItem(selectedItemIndex)
  }

  override fun getSelectedItemIndex(): Int {
    return selectedItemIndex
  }

  override fun onClick(v: View) {
    val adapter: ArrayAdapter<String> = adapter ?: return
    hideKeyboard(context, v)

    val dialog =
      AlertDialog.Builder(context)
        .setTitle("")
        .setAdapter(
          adapter
        ) { dialogInterface, which ->
          onItemClicked(
            this,
            dialogInterface,
            which
          )
        }
        .create()
    setListDividers(dialog)
    dialog.show()
  }

  override fun setAdapter(adapter: ArrayAdapter<String>?) {
    this.adapter = adapter
    setOnClickListener(this)
    selectedItemIndex = NO_SELECTION
    setText("")
  }

  fun setOnItemSelectedListener(onItemSelectedListener: OnItemSelectedListener) {
    this.onItemSelectedListener = onItemSelectedListener
  }

  fun setSelectedItemIndex(selectedItemIndex: Int) {
    // NO_SELECTION is ignored. Any other index must be valid for a non-null adapter, or getItem or
    // the !! throws.
    if (selectedItemIndex == NO_SELECTION) {
      return
    }
    this.selectedItemIndex = selectedItemIndex
    val item = adapter!!.getItem(selectedItemIndex)
    setText(item)
    // The comparison is case-sensitive, and picking "A" twice in a row calls the listener once. A
    // null previous value differs from any non-null item.
    if (onItemSelectedListener != null &&
      !previousSelectedItemValue.equals(getSelectedItemValue(), ignoreCase = false)) {
      previousSelectedItemValue = getSelectedItemValue()
      onItemSelectedListener!!.onItemSelected(item)
    }
  }

  fun setSelectedItemIndexWithoutListener(selectedItemIndex: Int) {
    if (selectedItemIndex == NO_SELECTION) {
      return
    }
    // Stores the value from before the change. After a silent switch from "A" to "B", a later
    // setSelectedItemIndex to "B" still compares against "A" and notifies.
    previousSelectedItemValue = getSelectedItemValue()
    this.selectedItemIndex = selectedItemIndex
    val item = adapter!!.getItem(selectedItemIndex)
    setText(item)
  }

  fun setSelectedItemValue(value: String?) {
    // ArrayAdapter.getPosition gives -1 for a value not in the list, which matches NO_SELECTION
    // and leaves everything unchanged.
    val index: Int = adapter!!.getPosition(value)
    if (index == NO_SELECTION) {
      return
    }

    previousSelectedItemValue = getSelectedItemValue()
    selectedItemIndex = index
    setText(value)
    // Unlike setSelectedItemIndex, this notifies whenever a listener is set, even if the value did
    // not change.
    if (onItemSelectedListener != null) {
      onItemSelectedListener!!.onItemSelected(value)
    }
  }

  companion object {
    val NO_SELECTION = -1
  }
}
