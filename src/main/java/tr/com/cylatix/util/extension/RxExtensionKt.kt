package tr.com.cylatix.util.extension

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.SocketException
import java.net.UnknownHostException
import tr.com.cylatix.data.model.response.BaseResponse
import tr.com.cylatix.util.rxbus.ErrorStatusEvent
import tr.com.cylatix.util.rxbus.RxBus

/**
 * Handle onNext method in subscribe.
 *
 * @param onNext function to controll subscribe onNext method
 */
fun <T> Observable<T>.subscribeOnNext(onNext: (T) -> Unit) =
    this.subscribeWithHandlers(onNext, null, null)

/**
 * Customize subscribe with onError and onComplete methods.
 *
 * @param onNext function to controll subscribe onNext method
 * @param onError function to controll subscribe onError method
 * @param onComplete function to controll subscribe onComplete method
 */
fun <T> Observable<T>.subscribeWithHandlers(
    onNext: (T) -> Unit,
    onError: ((Throwable) -> Unit)?,
    onComplete: (() -> Unit)?
): Disposable =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ handleOnNext(onNext, it) },
            { handleError(onError, it) },
            { handleComplete(onComplete) }
        )

/**
 * Only a BaseResponse is checked. Any other value goes straight to onNext.
 */
private fun <T> handleOnNext(onNext: (T) -> Unit, value: T) {
    // A response whose status code is not 200 is posted to the bus as an error instead of being passed on
    if (value is BaseResponse) {
        // A null status also fails this check, so onNext sees only responses with code 200.
        if (value.status?.code == 200) {
            onNext(value)
        } else {
            RxBus.post(ErrorStatusEvent(value.status?.message, value.status))
        }
    } else {
        onNext(value)
    }
}

private fun handleError(onError: ((Throwable) -> Unit)?, e: Throwable) {
    // Every error is recorded, whatever its type, before the message is chosen.
    FirebaseCrashlytics.getInstance().recordException(e)

    // Connection errors and all other errors get different messages
    val message = if (e is SocketException || e is UnknownHostException) {
        "Bağlantı Hatası. Lütfen internet ayarlarınızı kontrol edin."
    } else {
        "Size daha iyi hizmet verebilmek için kısa süreli bakımdayız. Lütfen kısa bir süre sonra tekrar deneyiniz."
    }

    // The bus event is posted before the caller's onError runs. With a null onError, this post is
    // the only handling.
    RxBus.post(ErrorStatusEvent(message))
    onError?.invoke(e)
}

private fun handleComplete(onComplete: (() -> Unit)?) {
    onComplete?.invoke()
}
