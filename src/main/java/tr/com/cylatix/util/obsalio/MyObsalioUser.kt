/*
 * A subclass of the SDK's ObsalioUser that adds no members of its own.
 */
package tr.com.cylatix.util.obsalio

import com.obsalio.ObsalioUser

class MyObsalioUser : ObsalioUser()
