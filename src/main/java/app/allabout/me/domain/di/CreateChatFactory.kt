/*
 * Creates a CreateGroupChatPresenter, resolving its one model dependency from the Koin scope by
 * type; a missing definition makes scope.get throw instead of returning null.
 */
package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.messages.create_chat.CreateGroupChatPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateChatFactory : Function2<Scope, DefinitionParameters, CreateGroupChatPresenter> {
  override fun invoke(scope: Scope, params: DefinitionParameters): CreateGroupChatPresenter {
    return CreateGroupChatPresenter(
      model = scope.get(null, null),
    )
  }
}
