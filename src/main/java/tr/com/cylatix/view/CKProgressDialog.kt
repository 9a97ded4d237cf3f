/*
 * Progress dialog subclass that adds nothing to ProgressDialog.
 */
package tr.com.cylatix.view

import android.app.ProgressDialog
import android.content.Context

class CKProgressDialog(context: Context) : ProgressDialog(context)
