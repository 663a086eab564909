/*
 * Registers a Disposable in a CompositeDisposable and hands the same Disposable back, so the call
 * can end a subscription chain and the result can still be used.
 */
package com.ralletia.sdk.util

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

internal fun Disposable.addTo(compositeDisposable: CompositeDisposable): Disposable {
    compositeDisposable.add(this)
    return this
}
