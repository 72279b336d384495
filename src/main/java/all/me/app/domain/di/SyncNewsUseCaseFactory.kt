package all.me.app.domain.di

import all.me.app.data.repository.news.NewsDataSource
import all.me.app.domain.usecase.nearby.SyncNewsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds SyncNewsUseCase from NewsDataSource only. No RxDataSource binding is needed.
 */
internal val SyncNewsUseCaseFactory: (Scope, DefinitionParameters) -> SyncNewsUseCase = { receiver, _ ->
	SyncNewsUseCase(newsRepository = receiver.get(NewsDataSource::class, null, null))
}
