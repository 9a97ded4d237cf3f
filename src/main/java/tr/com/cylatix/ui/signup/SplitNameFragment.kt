/*
 * Shows the sign-up form with its individual fields and, when a CustomerDetail came in through the
 * arguments, fills the person id, first name and last name fields from tckn, firstName and
 * lastName. It then hands the detail to fillCustomerDetails. Null values are written as empty
 * text.
 */
package tr.com.cylatix.ui.signup

import android.os.Bundle
import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.util.extension.toEditable
import tr.com.cylatix.view.CKTextInputEditText

class SplitNameFragment : BaseSignUpFormFragment() {

    companion object {
        /**
         * The key "customerDetailTag" must match the one read in bindCustomerDetail.
         */
        fun newInstance(customerDetail: CustomerDetail?): SplitNameFragment {
            val fragment = SplitNameFragment()
            val args = Bundle()
            args.putParcelable("customerDetailTag", customerDetail)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        showIndividualFields()
        bindCustomerDetail()
    }

    private fun bindCustomerDetail() {
        // Without a stored detail the method returns here, so neither the fields nor
        // fillCustomerDetails are touched.
        val customerDetail = arguments?.getParcelable<CustomerDetail>("customerDetailTag") ?: return
        view?.findViewById<CKTextInputEditText>(R.id.et_person_id_number)?.run {
            setText(customerDetail.tckn.orEmpty().toEditable())
        }
        view?.findViewById<CKTextInputEditText>(R.id.et_first_name)?.run {
            setText(customerDetail.firstName.orEmpty().toEditable())
        }
        view?.findViewById<CKTextInputEditText>(R.id.et_last_name)?.run {
            setText(customerDetail.lastName.orEmpty().toEditable())
        }
        fillCustomerDetails(customerDetail)
    }
}
