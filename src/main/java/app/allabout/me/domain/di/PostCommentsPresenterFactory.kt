/*
 * Builds PostCommentsPresenter for Koin, resolving each of its five constructor arguments from the
 * scope by the parameter's declared type.
 */
package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.posts.viewer.comments.PostCommentsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PostCommentsPresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): PostCommentsPresenter {
        return PostCommentsPresenter(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
    }
}
