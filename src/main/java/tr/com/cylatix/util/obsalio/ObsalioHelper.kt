/*
 * Builds a user object that gets only the arguments that are non-null, then hands it to
 * Obsalio.updateUser. An argument that is null or left out leaves its setter uncalled instead of
 * passing null on.
 */
package tr.com.cylatix.util.obsalio

import com.obsalio.Obsalio

class ObsalioHelper {

    companion object {
        fun updateUser(
                name: String? = null,
                userType: String? = null,
                email: String? = null,
                msisdn: String? = null,
                userId: String? = null

        ) {

            val user = MyObsalioUser()

            email?.let { user.setEmail(it) }
            userType?.let { user.setUserType(it) }
            userId?.let { user.setUserId(it) }
            name?.let { user.setName(it) }
            msisdn?.let { user.setMsisdn(it) }

            Obsalio.updateUser(user)
        }
    }
}
