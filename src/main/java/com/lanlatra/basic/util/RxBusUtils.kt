/*
 * Ties an owner's bus registration to its lifecycle; register does the same, with the bus passed
 * as an argument.
 */
package com.lanlatra.basic.util

import androidx.lifecycle.LifecycleOwner
import com.hwangjr.rxbus.Bus
import com.lanlatra.basic.global.doOnDestroy

/** Registers the owner's subscribers on the bus until the owner is destroyed. */
fun Bus.registerWithLifecycle(owner: LifecycleOwner) {
    register(owner)
    owner.doOnDestroy { unregister(owner) }
}

fun register(bus: Bus, owner: LifecycleOwner) = bus.registerWithLifecycle(owner)
