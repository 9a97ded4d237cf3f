package tr.com.cylatix.ui.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.a
import io.reactivex.disposables.b

open class DisposableViewModel : ViewModel() {

    protected val disposable = a()

    /**
     * A null argument is ignored.
     */
    fun addDisposable(disposable: b?) {
        disposable?.let {
            this.disposable.c(disposable)
        }
    }

    /**
     * Disposes everything added through addDisposable before the ViewModel is cleared.
     */
    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

}
