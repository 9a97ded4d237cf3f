/*
 * Shows one bill's detail screen, then lets the user pay it, download its PDF, or share that PDF.
 * initViews reads the account and bill ids from the arguments, wires the buttons, subscribes to
 * bus events and asks the view model for the bill detail. The observer in bindEvents renders the
 * result, and the show-more button appends the remaining sections later. Downloading goes through
 * the system DownloadManager to a fixed path under the public Downloads folder. The
 * shareWhenDownloaded flag tells openBillFile whether a finished download should be shared or
 * opened in a viewer.
 */
package tr.com.cylatix.ui.subscription

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import java.io.File
import java.net.URLEncoder

import tr.com.cylatix.CylaTixApp
import tr.com.cylatix.R
import tr.com.cylatix.ResourceIds
import tr.com.cylatix.data.model.request.BillRequest
import tr.com.cylatix.data.model.response.BillInfo
import tr.com.cylatix.data.model.response.BillStatus
import tr.com.cylatix.session.AppPreferences
import tr.com.cylatix.ui.base.BaseActivity
import tr.com.cylatix.ui.base.BaseFragment
import tr.com.cylatix.ui.payment.PaymentActivity
import tr.com.cylatix.util.decoration.IconResolver
import tr.com.cylatix.util.feedback.Notifier
import tr.com.cylatix.util.rxbus.FilePathEvent
import tr.com.cylatix.util.rxbus.HideProgressEvent
import tr.com.cylatix.util.rxbus.PaymentCompletedEvent
import tr.com.cylatix.util.rxbus.RxBus
import tr.com.cylatix.view.CKButton
import tr.com.cylatix.view.CKImageView
import tr.com.cylatix.view.CKTextView

/**
 * Shared state runs through the ids, billFileSubPath and shareWhenDownloaded. All of these are set
 * in initViews before any click handler or bus event can read them.
 */
internal class InvoiceDetailFragment : BaseFragment() {

  private val viewModel: SubscriptionViewModel by lazy {
    getViewModel(SubscriptionViewModel::class.java)
  }
  /**
   * Built once in initViews. The same request is reused for the first load and for every reload
   * after a PaymentCompletedEvent.
   */
  lateinit var billDetailRequest: BillRequest
  /**
   * Created and registered on the first download only, so repeated downloads reuse one receiver
   * instead of registering a duplicate.
   */
  private var downloadReceiver: BillPdfDownloadReceiver? = null
  /**
   * Starts with a slash so it can be appended directly to the Downloads directory path. For
   * example, area short name X and bill id "ab/c+d==" give "/<prefix>-X-ab_c-d.pdf".
   */
  private var billFileSubPath: String? = null
  /**
   * Set only by the share button when no downloaded file exists yet. It is read and cleared in
   * openBillFile.
   */
  private var shareWhenDownloaded: Boolean = false
  private var accountId: String? = null
  private var billId: String? = null

  companion object {

    private val ACCOUNT_ID: String = "account.id"
    private val BILL_ID: String = "bill.id"

    /**
     * Null ids are stored as null in the arguments, so initViews then builds the request and file
     * name from null values.
     */
    fun newInstance(
      accountId: String?,
      billId: String?
    ): InvoiceDetailFragment {

      val fragment = InvoiceDetailFragment()
      val args = Bundle()
      args.putString(ACCOUNT_ID, accountId)
      args.putString(BILL_ID, billId)
      fragment.arguments = args
      return fragment
    }
  }

  /**
   * On API 23 and above, a missing permission triggers a runtime request and returns false. The
   * caller therefore skips the download on this tap. Below API 23 the permission granted at
   * install time is assumed.
   */
  private fun checkStoragePermission(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(
          activity as BaseActivity,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        return true
      } else {
        ActivityCompat.requestPermissions(
          activity as BaseActivity, arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
          ), 111
        )
        return false
      }
    } else {
      return true
    }
  }

  private fun hideProgress() {
    dismissProgress()
  }

  /**
   * Shares the downloaded bill when the download was started by the share button, otherwise opens it.
   */
  private fun openBillFile(path: String) {
    // Clears the progress shown by the share button or a reload before handing off to another app.
    dismissProgress()
    var uri = toContentUri(path)
    if (shareWhenDownloaded) {
      // The flag is reset first so a later plain download opens the file instead of sharing it
      // again.
      shareWhenDownloaded = false
      shareFile(uri)
    } else {
      openPdf(uri)
    }
  }

  private fun openPdf(uri: Uri) {
    try {
      val intent = Intent(Intent.ACTION_VIEW)
      intent.setDataAndType(uri, "application/pdf")
      // Grants the viewer read access to the content URI produced by FileProvider on API 24 and
      // above.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      this.startActivity(Intent.createChooser(intent, "AÇ"))
    } catch (e: ActivityNotFoundException) {
    }
  }

  /**
   * Used both for a file that was already downloaded and for one that just finished downloading.
   * The read-grant flag lets the target app open the content URI.
   */
  private fun shareFile(uri: Uri) {
    val sharingIntent = Intent()
    sharingIntent.setAction(Intent.ACTION_SEND)
    sharingIntent.setType("application/pdf")
    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context?.startActivity(sharingIntent)
  }

  /**
   * Strips characters that are awkward in file names. For example, "ab/c+d==" becomes "ab_c-d",
   * where '=' is removed, '/' turns into '_' and '+' turns into '-'.
   */
  private fun toFileSafeName(fileName: String): String {
    return fileName.replace("=", "").replace("/", "_").replace("+", "-")
  }

  private fun downloadBill() {
    // The bill id is URL-encoded so characters like '/', '+' and '=' survive in the query string.
    val downloadUrl = CylaTixApp.preferenceStore.getBaseUrl() + "billPdf.json?billId=" +
        URLEncoder.encode(billId, "utf-8")

    val request = DownloadManager.Request(Uri.parse(downloadUrl))
    val downloadTitle = "ACME-" + AppPreferences.area?.shortName + " Elektrik Faturası"

    request.setTitle(downloadTitle)
    request.setDescription(downloadTitle)
    // DownloadManager fetches the file itself, so the session token and area are passed as request
    // headers rather than through the app's normal network stack.
    request.addRequestHeader("authenticationToken", AppPreferences.areaToken)
    request.addRequestHeader("area", AppPreferences.area?.shortName)
    request.addRequestHeader("platform", "android")
    request.allowScanningByMediaScanner()
    request.setVisibleInDownloadsUi(true)
    request.setAllowedOverRoaming(false)

    // When sharing, the fragment shows its own progress and shares the file on completion, so the
    // system notification is hidden. A plain download shows a notification once it completes.
    if (shareWhenDownloaded) {
      request.setNotificationVisibility(
          DownloadManager.Request.VISIBILITY_HIDDEN
      )
    } else {
      request.setNotificationVisibility(
          DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
      )
    }

    // This path must stay identical to the one built in findDownloadedFile, otherwise the share
    // button never finds an earlier download.
    request.setDestinationInExternalPublicDir(
        android.os.Environment.DIRECTORY_DOWNLOADS, billFileSubPath
    )

    // The cast throws if the fragment is detached and context is null.
    val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    if (downloadReceiver == null) {
      downloadReceiver = BillPdfDownloadReceiver()
      context?.registerReceiver(
          downloadReceiver,
          IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
      )
    }

    // Completion arrives asynchronously as an ACTION_DOWNLOAD_COMPLETE broadcast to
    // BillPdfDownloadReceiver. The file is opened or shared only when a FilePathEvent reaches
    // bindEvents.
    manager.enqueue(request)
  }

  private fun toContentUri(path: String): Uri {
    val pdfFile = File(path)
    val uri: Uri
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      uri = FileProvider.getUriForFile(
          context!!, context?.packageName + ".provider", pdfFile
      )
    } else {
      uri = Uri.fromFile(pdfFile)
    }
    return uri
  }

  /**
   * Returns null when the bill has not been downloaded yet, which sends the share button down the
   * download path.
   */
  private fun findDownloadedFile(): File? {
    val file = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + billFileSubPath
    )

    if (!file.exists()) {
      return null
    }

    return file
  }

  private fun bindEvents() {
    // These subscriptions live in compositeDisposable and are cleared in onDestroyView. initViews
    // subscribes again each time the view is created.
    compositeDisposable.addAll(RxBus
        .listen(PaymentCompletedEvent::class.java)
        .subscribe({
          // After a payment, the same bill is fetched again so the status and pay button reflect
          // the paid state.
          showProgress()
          viewModel.fetchBillDetail(billDetailRequest)
        }))
    compositeDisposable.add(RxBus
        .listen(FilePathEvent::class.java)
        .subscribe({ filePathEvent ->
          openBillFile(filePathEvent.filePath)
        }))
    compositeDisposable.add(RxBus
        .listen(HideProgressEvent::class.java)
        .subscribe({
          hideProgress()
        }))

    viewModel.billDetailResponse.observe(viewLifecycleOwner, Observer {
      // Each emission rebuilds the screen. Old sections are removed first, so a reload does not
      // duplicate them.
      it.let {
        view!!.findViewById<RelativeLayout>(ResourceIds.loadingLayout).setVisibility(View.GONE)
        view!!.findViewById<LinearLayout>(ResourceIds.billInfoContainer).removeAllViews()
        // Only the first section is added here. The rest are added on demand by the show-more
        // button with drop(1).
        it.billInfos?.let { billInfos ->
          addBillInfoSections(billInfos.take(1))
        }
        view!!.findViewById<CKTextView>(ResourceIds.amountText)
            .setText(it.amountWithCurrency)
        view!!.findViewById<CKTextView>(ResourceIds.dueDateText)
            .setText(it.dueDate)
        view!!.findViewById<CKTextView>(ResourceIds.accountNameText)
            .setText(it.accountDetail.customerName)
        view!!.findViewById<CKTextView>(ResourceIds.accountNumberText)
            .setText(it.accountDetail.accountNumber)

        val addressText: String? = it.accountDetail.address

        addressText?.let {
          var newAddressText = addressText
          // Long addresses are cut to their first 79 characters plus "...". For example, a
          // 100-character address is shown as 82 characters.
          if (newAddressText.length > 80) {
            newAddressText = newAddressText.substring(0, 79)
            newAddressText = newAddressText + "..."
          }

          view!!.findViewById<CKTextView>(ResourceIds.addressText)
              .setText(newAddressText)
        }

        // A missing payment URL greys out the pay button and disables it.
        if (it.paymentUrl.isNullOrBlank()) {
          view!!.findViewById<CKButton>(ResourceIds.payButton).setEnabled(false)
          view!!.findViewById<CKButton>(ResourceIds.payButton).setAlpha(.5f)
        }

        val btnPay = view!!.findViewById<Button>(ResourceIds.payButton)

        // For a paid bill, the empty listener replaces any click handler set by an earlier
        // emission, so tapping does nothing.
        if (BillStatus.PAID == it.billStatus) {
          btnPay.setText(resources.getString(R.string.subscription_paid_the_invoice))
          btnPay.setBackgroundResource(R.drawable.capsule_shape_disabled)
          btnPay.setOnClickListener(View.OnClickListener { })
        } else {
          // Inside this listener, `it` is still the bill detail response, because the click
          // parameter is named `_`. The paymentUrl therefore comes from the emission that set the
          // listener.
          btnPay.setOnClickListener(View.OnClickListener { _ ->
            this@InvoiceDetailFragment.startActivity(
                PaymentActivity.createIntent(
                    view!!.context, paymentUrl = it.paymentUrl
                )
            )
          })
        }

        // Closes the progress started in initViews or by the PaymentCompletedEvent handler.
        dismissProgress()
      }
    })
  }

  @SuppressLint("InflateParams")
  fun addBillInfoSections(billInfos: List<BillInfo>) {
    val inflater = LayoutInflater.from(activity)

    for (billInfo in billInfos) {
      val sectionView =
          inflater.inflate(R.layout.view_detail_header, null, false) as LinearLayout

      val detailHeader = sectionView.findViewById<RelativeLayout>(R.id.rl_detail_header)
      val ivDetailIcon = sectionView.findViewById<ImageView>(R.id.iv_detail_icon)
      val detailContainer = sectionView.findViewById<LinearLayout>(R.id.ll_detail_container)
      val ivDetailPlus = sectionView.findViewById<ImageView>(R.id.iv_detail_plus)

      val tvDetailTitle = sectionView.findViewById<TextView>(R.id.iv_detail_title)
      tvDetailTitle.setText(billInfo.title)

      // A section without a key keeps the layout's default icon background.
      when (billInfo.key) {
        null -> {
        }
        else -> ivDetailIcon.setBackgroundResource(IconResolver.getIconRes(billInfo.key))
      }

      // The first section is always expanded and cannot be collapsed
      if (this.view!!.findViewById<LinearLayout>(ResourceIds.billInfoContainer).childCount < 1) {
        detailHeader.setBackgroundColor(Color.TRANSPARENT)
        ivDetailIcon.setVisibility(View.GONE)
        ivDetailPlus.setVisibility(View.GONE)
        detailContainer.setVisibility(View.VISIBLE)
      } else {
        // Later sections toggle their row container on header taps and swap the plus and minus
        // icons to match.
        detailHeader.setOnClickListener {

          if (detailContainer.visibility == View.VISIBLE) {
            detailContainer.setVisibility(View.GONE)
            ivDetailPlus.setBackgroundResource(R.drawable.ic_plus)
          } else {
            detailContainer.setVisibility(View.VISIBLE)
            ivDetailPlus.setBackgroundResource(R.drawable.ic_minus)
          }
        }
      }

      for (infoLine in billInfo.infoLines) {

        val rowView =
            inflater.inflate(R.layout.item_detail_row, null, false) as LinearLayout

        val ivDetailArrow = rowView.findViewById<ImageView>(R.id.iv_detail_arrow)
        val tvDescription = rowView.findViewById<TextView>(R.id.tv_detail_description)

        tvDescription.setText(infoLine.description)

        // Only rows with a description get an arrow and a click handler. Tapping such a row
        // toggles the description and flips the arrow between next and down.
        if (!infoLine.description.isNullOrBlank()) {
          ivDetailArrow.setVisibility(View.VISIBLE)
          ivDetailArrow.setBackgroundResource(R.drawable.ic_next_grey)

          rowView.setOnClickListener {
            if (tvDescription.visibility == View.GONE) {
              tvDescription.setVisibility(View.VISIBLE)
              ivDetailArrow.setBackgroundResource(R.drawable.ic_down_grey)
            } else {
              tvDescription.setVisibility(View.GONE)
              ivDetailArrow.setBackgroundResource(R.drawable.ic_next_grey)
            }
          }
        }

        rowView.findViewById<TextView>(R.id.tv_detail_key).setText(infoLine.title)
        rowView.findViewById<TextView>(R.id.tv_detail_value).setText(infoLine.text)
        detailContainer.addView(rowView)
      }

      this.view!!.findViewById<LinearLayout>(ResourceIds.billInfoContainer).addView(sectionView)
    }
  }

  override fun initViews(view: View) {
    // The progress stays up until the observer renders the first response.
    showProgress()

    arguments?.let {
      accountId = it.getString(ACCOUNT_ID)
      billId = it.getString(BILL_ID)
      // billId.toString() turns a null id into the text "null" rather than failing.
      billFileSubPath = "/ACME-" + AppPreferences.area?.shortName + "-" +
          (toFileSafeName(billId.toString())) + ".pdf"
    }

    // This must be set before bindEvents, since the PaymentCompletedEvent handler reuses it.
    billDetailRequest = BillRequest(accountId, billId
    )

    view.findViewById<CKImageView>(ResourceIds.downloadButton).setOnClickListener(View.OnClickListener {
      if (checkStoragePermission()) {
        Notifier.showMessage(CylaTixApp.instance, R.string.invoice_download_message)
        downloadBill()
      }
    })

    view.findViewById<CKImageView>(ResourceIds.shareButton).setOnClickListener(View.OnClickListener {
      // An existing download is shared at once, without a permission check or a new download.
      val fileFound = findDownloadedFile()
      if (fileFound != null) {
        shareFile(toContentUri(fileFound.absolutePath))
      } else if (checkStoragePermission()) {
        // The flag must be set before downloadBill, which reads it to choose the notification
        // visibility.
        this.shareWhenDownloaded = true
        showProgress()
        downloadBill()
      }
    })

    view.findViewById<CKImageView>(ResourceIds.backButton).setOnClickListener(View.OnClickListener {
      popFragment()
    })

    view.findViewById<CKButton>(ResourceIds.showMoreButton).setOnClickListener(View.OnClickListener {
      // Appends every section after the first. The button then hides itself so the sections cannot
      // be added twice.
      viewModel.billDetailResponse.value?.let { value ->
        value.billInfos?.let {
          addBillInfoSections(it.drop(1))
        }
      }
      view.findViewById<CKButton>(ResourceIds.showMoreButton)
          .setVisibility(View.GONE)
    })

    // bindEvents must run before the fetch so the observer and bus handlers are in place when the
    // result arrives.
    bindEvents()
    viewModel.fetchBillDetail(billDetailRequest)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // clear() disposes the current subscriptions but keeps the container usable, so bindEvents can
    // add new ones when the view is recreated.
    compositeDisposable.clear()
  }

  /**
   * Returns fragment layout id.
   */
  override fun getLayoutId(): Int {
    return R.layout.fragment_invoice_detail
  }
}
