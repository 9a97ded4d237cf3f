/*
 * Bus event carrying a non-null file path string.
 */
package tr.com.cylatix.util.rxbus

class FilePathEvent(val filePath: String)
