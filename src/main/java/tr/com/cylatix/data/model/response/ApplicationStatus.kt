/*
 * Lists the three states an application item can report.
 */
package tr.com.cylatix.data.model.response

enum class ApplicationStatus {
    COMPLETED, PENDING, ERROR
}
