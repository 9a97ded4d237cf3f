/*
 * Gives view models one CompositeDisposable that collects subscriptions through addDisposable,
 * ignoring null, and disposes all of them when the view model is cleared.
 */
package tr.com.cylatix.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DisposableViewModel : ViewModel() {

    protected val disposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable?) {
        disposable?.let {
            this.disposable.add(disposable)
        }
    }

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

}
