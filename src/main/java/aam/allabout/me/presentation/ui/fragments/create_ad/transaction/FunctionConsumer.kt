/*
 * Adapts a Kotlin function to an RxJava Consumer so method references can be passed to subscribe.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.transaction

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
	override fun accept(t: T) {
		function(t)
	}
}
