/*
 * Creates a NewsUseCase, handing it the scope's RxDataSource as schedulerProvider and the
 * NewsDataSource binding as newsRepository.
 */
package all.me.app.domain.di

import all.me.app.data.repository.news.NewsDataSource
import all.me.app.domain.usecase.nearby.NewsUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NewsUseCaseFactory : (Scope, DefinitionParameters) -> NewsUseCase {

	/**
	 * Both lookups go by class with no qualifier, and the parameters are ignored.
	 */
	override fun invoke(receiver: Scope, it: DefinitionParameters): NewsUseCase {

		return NewsUseCase(
			schedulerProvider = receiver.get(RxDataSource::class, null, null),
			newsRepository = receiver.get(NewsDataSource::class, null, null)
		)
	}
}
