/*
 * Keys for what a ButtonItem does; ButtonItem parcels them by constant name.
 */
package tr.com.cylatix.data.model.response

enum class ButtonKey {
    cancelAccount, cancelAccountTracking, payment, predefined_call_center,
    predefined_service_point, predefined_applications, predefined_forgotten_password
}
