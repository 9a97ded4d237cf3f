/*
 * Builds a login payload through a fluent builder. Each setter on Builder stores one value and
 * returns the same builder so calls can be chained. build() passes the builder to the private
 * constructor, which copies the four values out through the getters. Any value never set stays
 * null.
 */
package tr.com.cylatix.data.model.request

/**
 * Because the constructor is private, Builder.build() is the only way to create one, and setting
 * values on the builder afterwards does not change a request already built.
 */
class LoginRequest private constructor(builder: Builder) {

    private val personIdType: String? = builder.getPersonIdType()
    private val personIdNumber: String? = builder.getPersonIdNumber()
    private val password: String? = builder.getPassword()
    private val customerClass: String? = builder.getCustomerClass()

    class Builder {
        private var personIdType: String? = null
        private var personIdNumber: String? = null
        private var password: String? = null
        private var customerClass: String? = null

        fun setPersonIdType(personIdType: String): Builder {
            this.personIdType = personIdType
            return this
        }

        fun setPersonIdNumber(personIdNumber: String): Builder {
            this.personIdNumber = personIdNumber
            return this
        }

        fun setPassword(password: String): Builder {
            this.password = password
            return this
        }

        fun setCustomerClass(customerClass: String): Builder {
            this.customerClass = customerClass
            return this
        }

        fun getPersonIdType(): String? = personIdType

        fun getPersonIdNumber(): String? = personIdNumber

        fun getPassword(): String? = password

        fun getCustomerClass(): String? = customerClass

        fun build(): LoginRequest {
            return LoginRequest(builder = this)
        }
    }
}
