/*
 * Counts down the OTP entry window in one-second ticks, writing the remaining time through the
 * fragment's formatter. When it finishes it hides the send button and the time label and shows the
 * resend button and the timed-out label; null views are skipped.
 */
package tr.com.cylatix.ui.account

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView

class OtpCountDownTimer(
  private val tvRemainingTime: TextView?,
  private val fragment: CustomerDetailFragment,
  private val btnSend: Button?,
  private val btnSendPassword: TextView?,
  private val tvTimedOut: TextView?,
  millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

  override fun onFinish() {
    btnSend?.visibility = View.GONE
    tvRemainingTime?.visibility = View.GONE
    btnSendPassword?.visibility = View.VISIBLE
    tvTimedOut?.visibility = View.VISIBLE

  }

  override fun onTick(millisUntilFinished: Long) {
    tvRemainingTime?.text = fragment.formatMinutesSeconds(millisUntilFinished)
  }

}
