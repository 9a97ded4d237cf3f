package tr.com.cylatix.data.model.response

/**
 * A registration answers like a login and is stored the same way.
 */
class RegisterResponse : LoginResponse()
