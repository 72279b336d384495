/*
 * Creates a ChatInfoPresenter whose single model dependency Koin resolves from the scope by its
 * parameter type, with no qualifier or definition parameters.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.messages.chat_info.ChatInfoPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatInfoFactory : Function2<Scope, DefinitionParameters, ChatInfoPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): ChatInfoPresenter {
    return ChatInfoPresenter(
      model = scope.get(null, null),
    )
  }
}
