/*
 * Fetches a single showcase entity from ShowcaseDataStore and turns it into the Showcase model,
 * exposed through UseCase3 with the loadCount scheduler so one use case serves both reads.
 */
package all.me.app.domain.usecase.showcase

import all.me.app.data.repository.showcase.ShowcaseDataStore
import all.me.app.db_entity.ShowcaseEntity
import all.me.app.domain.mapper.ShowcaseMapper
import all.me.app.model.product.Showcase
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase3
import io.reactivex.functions.Function
import io.reactivex.Observable

/**
 * Both paths convert with ShowcaseMapper.map. execute reads getShowcase and executeRegister
 * reads getMagazine, each with the same id string.
 */
class ShowcaseDetailUseCase(
    schedulerProvider: RxDataSource,
    private val showcaseRepository: ShowcaseDataStore
) :
    UseCase3<Showcase, String, String>(schedulerProvider.loadCount()) {
    /**
     * An error from getShowcase skips the mapper and reaches the subscriber as is.
     */
    override fun buildObservable(params: String): Observable<Showcase> {
        return showcaseRepository.getShowcase(params).map(ShowcaseLoadMapper)
    }

    override fun buildRegisterObservable(params: String): Observable<Showcase> {
        return showcaseRepository.getMagazine(params).map(ShowcaseRegisterMapper)
    }

    /**
     * Stateless singleton, so one instance is shared by every subscription; ShowcaseRegisterMapper
     * does the same conversion for the register path.
     */
    object ShowcaseLoadMapper : Function<ShowcaseEntity, Showcase> {
        override fun apply(entity: ShowcaseEntity): Showcase {
            return ShowcaseMapper.map(entity)
        }
    }

    object ShowcaseRegisterMapper : Function<ShowcaseEntity, Showcase> {
        override fun apply(entity: ShowcaseEntity): Showcase {
            return ShowcaseMapper.map(entity)
        }
    }
}
