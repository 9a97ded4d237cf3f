package tr.com.cylatix.view

import android.text.Editable
import android.text.TextWatcher

class PhonePrefixWatcher(private val phoneEditText: CKPhoneEditText) : TextWatcher {

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    // Do nothing
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    // Do nothing
  }

  /**
   * insert fires afterTextChanged again. The text then starts with '0', so this stops after one
   * extra pass. For example, typing "5" gives "0(5" with the cursor at the end.
   */
  override fun afterTextChanged(editable: Editable?) {
    if (editable.toString().isNotEmpty()) {
      // Input that doesn't start with the leading 0 gets the "0(" prefix of the phone mask
      if (editable != null && editable[0] != '0') {
        editable.insert(0, "0(")
        phoneEditText.setSelection(editable.toString().length)
      }
    }
  }
}
