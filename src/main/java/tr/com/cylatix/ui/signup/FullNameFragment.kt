/*
 * Shows the sign-up form with its corporate fields and, when a CustomerDetail was passed in,
 * prefills it. The tax number field gets tckn and the corporate name field gets first and last
 * name joined by a space. The detail travels from newInstance through the arguments to
 * bindCustomerDetail, then on to fillCustomerDetails.
 */
package tr.com.cylatix.ui.signup

import android.os.Bundle
import android.view.View
import tr.com.cylatix.R
import tr.com.cylatix.data.model.response.CustomerDetail
import tr.com.cylatix.util.extension.formatNullsAsEmpty
import tr.com.cylatix.util.extension.toEditable
import tr.com.cylatix.view.CKTextInputEditText

class FullNameFragment : BaseSignUpFormFragment() {

    companion object {
        /**
         * A null detail is still stored, and bindCustomerDetail then leaves the fields as they
         * are.
         */
        fun newInstance(customerDetail: CustomerDetail?): FullNameFragment {
            val fragment = FullNameFragment()
            val args = Bundle()
            args.putParcelable("customerDetailTag", customerDetail)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        showCorporateFields()
        bindCustomerDetail()
    }

    private fun bindCustomerDetail() {
        val customerDetail = arguments?.getParcelable<CustomerDetail>("customerDetailTag") ?: return
        view?.findViewById<CKTextInputEditText>(R.id.et_tax_number)?.run {
            setText(customerDetail.tckn.orEmpty().toEditable())
        }
        view?.findViewById<CKTextInputEditText>(R.id.et_corporate_name)?.run {
            // With firstName "X" and lastName "Y" the template yields "X Y".
            val fullName = "%s %s".formatNullsAsEmpty(customerDetail.firstName, customerDetail.lastName)
            setText(fullName.orEmpty().toEditable())
        }
        fillCustomerDetails(customerDetail)
    }
}
