/*
 * Process-wide event bus: post pushes any object into a PublishSubject, and listen filters that
 * stream with ofType. A subscriber therefore gets instances of the requested class and its
 * subclasses, and only those posted after it subscribed.
 */
package tr.com.cylatix.util.rxbus

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

object RxBus {

    private val publisher = PublishSubject.create<Any>()
    private val stickyPublisher = BehaviorSubject.create<Any>()

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)

    /**
     * Results are delivered on the Android main thread, while the subscription itself is made on
     * the io scheduler.
     */
    fun <T> listenOnUiThread(eventType: Class<T>): Observable<T> = listen(eventType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())

    fun post(event: Any) = publisher.onNext(event)

}
