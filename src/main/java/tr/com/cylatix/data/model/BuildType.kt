/*
 * Lists three build variants under lower-case constant names.
 */
package tr.com.cylatix.data.model

enum class BuildType {
    debug, release, staging
}
