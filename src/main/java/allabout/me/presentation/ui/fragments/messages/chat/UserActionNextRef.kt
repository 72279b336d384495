/*
 * A Kotlin function reference bound to a MessagesPresenter that names onSocketSendUserActionNext
 * and passes each received Unit value to that method.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class UserActionNextRef(presenter: MessagesPresenter) :
    FunctionReference(1, presenter), Function1<Unit, Unit> {
    override fun getOwner(): KDeclarationContainer {
        return MessagesPresenter::class
    }

    override val name: String
        get() = "onSocketSendUserActionNext"

    /**
     * The JVM descriptor: one kotlin.Unit argument and a void return.
     */
    override fun getSignature(): String {
        return "onSocketSendUserActionNext(Lkotlin/Unit;)V"
    }

    override fun invoke(p1: Unit) {
        handleNext(p1)
    }

    fun handleNext(p1: Unit) {
        (receiver as MessagesPresenter).onSocketSendUserActionNext(p1)
    }
}
