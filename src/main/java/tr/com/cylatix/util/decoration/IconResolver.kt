/*
 * Maps a fixed set of exact, case-sensitive icon names to drawable resource ids. Any other name
 * falls through the when and yields 0.
 */
package tr.com.cylatix.util.decoration

import tr.com.cylatix.R

object IconResolver {

    /**
     * Keys compared against iconName. A new icon needs both a constant here and a branch in
     * getIconRes.
     */
    private val METER_INFO = "meterInfo"
    private val CHANGE_AREA = "changeArea"
    private val HELP = "help"
    private val ACCOUNT_SUBSCRIPTION = "accountSubscription"
    private val CANCEL_SUBSCRIPTION = "cancelSubscription"
    private val CAMPAIGNS = "campaigns"
    private val FASTPAYMENT = "fastPayment"
    private val CONSUMER_INFO = "consumerInfo"
    private val BILL_INFO = "billInfo"
    private val CONSUMPTION_INFO = "consumptionInfo"
    private val CONSUMPTION_COST_INFO = "consumptionCostInfo"

    /**
     * Unknown names return 0, which is not a valid resource id, so callers need to check the
     * result before using it as a drawable.
     */
    fun getIconRes(iconName: String): Int {

        when (iconName) {
            METER_INFO ->
                return R.drawable.ic_meter_cyan

            CHANGE_AREA ->
                return R.drawable.ic_change_area

            HELP ->
                return R.drawable.ic_bubble

            ACCOUNT_SUBSCRIPTION ->
                return R.drawable.ic_flash_add

            CANCEL_SUBSCRIPTION ->
                return R.drawable.ic_close_circle

            FASTPAYMENT ->
                return R.drawable.ic_credit_card

            CAMPAIGNS ->
                return R.drawable.ic_gift

            CONSUMER_INFO ->
                return R.drawable.ic_person_cyan

            BILL_INFO ->
                return R.drawable.ic_info_cyan

            CONSUMPTION_INFO ->
                return R.drawable.ic_plug_cyan

            CONSUMPTION_COST_INFO ->
                return R.drawable.ic_lira_cyan

        }

        return 0

    }

}
