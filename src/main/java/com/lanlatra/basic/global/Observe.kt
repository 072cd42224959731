/*
 * Ties listeners to a lifecycle. doOnDestroy runs an action on the owner's destroy event. observe
 * registers a ReadingPrefManager listener, which is called at once, and uses doOnDestroy to
 * unregister it.
 */
package com.lanlatra.basic.global

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import basic.config.ReadingPrefManager

/** Runs the action once the owner is destroyed. */
fun LifecycleOwner.doOnDestroy(action: () -> Unit) = lifecycle.addObserver(LifecycleEventObserver { _, event ->
    if (event == Lifecycle.Event.ON_DESTROY) {
        action()
    }
})

/** Tells the current model at once and on each change, until the owner is destroyed. */
fun <T> observe(owner: LifecycleOwner, cls: Class<T>, listener: ReadingPrefManager.Listener<T>) {
    ReadingPrefManager.getInstance().register(cls, listener, true)
    owner.doOnDestroy { ReadingPrefManager.getInstance().unregister(cls, listener) }
}
