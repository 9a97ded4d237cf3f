/*
 * Enum with two constants whose names keep their lowercase spelling.
 */
package tr.com.cylatix.data.model.response

enum class InfoMapType {
    agreementDetails,
    kWh
}
