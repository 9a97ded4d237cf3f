/*
 * Handles the download-complete broadcast for a bill download. It looks up the finished download
 * by its id and reads the downloaded file as text. It takes the Base64 PDF out of the JSON
 * response and writes the decoded bytes back over the same file. The path is then posted on RxBus
 * as a FilePathEvent, while a failure while reading or converting the file posts a
 * HideProgressEvent instead.
 */
package tr.com.cylatix.ui.subscription

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import org.json.JSONObject
import tr.com.cylatix.util.rxbus.FilePathEvent
import tr.com.cylatix.util.rxbus.HideProgressEvent
import tr.com.cylatix.util.rxbus.RxBus

class BillPdfDownloadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Only the download-complete action is handled; a null intent or action compares false, so
        // other broadcasts do nothing.
        if (intent?.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            val query = DownloadManager.Query().setFilterById(id!!)
            val manager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val cursor = manager.query(query)

            // Only the first row of the cursor is used; if the query finds no row, nothing is
            // posted and the cursor is still closed below.
            if (cursor.moveToFirst()) {
                try {
                    // The downloaded file holds a JSON body; it is overwritten with the decoded PDF bytes
                    val downloadedFilePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    // The local URI carries a file: scheme, and removing it leaves a path that
                    // File can open, e.g. "file:/data/bill" becomes "/data/bill"; every occurrence
                    // of the text is removed, not just the prefix.
                    val filePath = downloadedFilePath.replace("file:", "")
                    val file = File(filePath)
                    val fileInputStream = FileInputStream(file)
                    val fileChannel = fileInputStream.channel
                    // The whole file is mapped read-only and decoded with the platform default
                    // charset, so the JSON must be in that encoding.
                    val mappedBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size())
                    val fileContents = Charset.defaultCharset().decode(mappedBuffer).toString()

                    // The input stream is closed before the same file is opened again for writing.
                    fileInputStream.close()
                    val json = JSONObject(fileContents)
                    val pdfBytes = Base64.decode(json.getJSONObject("response").getString("pdfbase64"), Base64.DEFAULT)
                    // Append is false, so the file is truncated and no JSON text is left after the
                    // shorter or longer PDF bytes.
                    val outputStream = FileOutputStream(file, false)
                    outputStream.write(pdfBytes)
                    outputStream.flush()
                    outputStream.close()
                    // The path is posted only after the output stream is closed, so subscribers
                    // open a fully written PDF.
                    RxBus.post(FilePathEvent(filePath))
                } catch (e: Exception) {
                    // Any failure hides the progress instead of posting a path, e.g. a missing column,
                    // text that is not JSON, a missing key or bad Base64.
                    RxBus.post(HideProgressEvent())
                }
            }
            // Closed whether or not a row was found, but not if the query or the manager cast
            // above throws.
            cursor.close()
        }
    }
}
