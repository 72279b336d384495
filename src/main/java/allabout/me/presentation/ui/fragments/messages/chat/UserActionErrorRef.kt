/*
 * A Kotlin function reference bound to a MessagesPresenter that reports the owner, name and
 * signature of onSocketSendUserActionError and passes each received Throwable to that method.
 */
package allabout.me.presentation.ui.fragments.messages.chat

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

internal class UserActionErrorRef(presenter: MessagesPresenter) :
    FunctionReference(1, presenter), Function1<Throwable, Unit> {
    override fun getOwner(): KDeclarationContainer {
        return MessagesPresenter::class
    }

    override val name: String
        get() = "onSocketSendUserActionError"

    /**
     * The JVM descriptor: one Throwable argument and a void return.
     */
    override fun getSignature(): String {
        return "onSocketSendUserActionError(Ljava/lang/Throwable;)V"
    }

    override fun invoke(p1: Throwable) {
        handleError(p1)
    }

    fun handleError(p1: Throwable) {
        (receiver as MessagesPresenter).onSocketSendUserActionError(p1)
    }
}
