/*
 * Requests one page of contacts from the repository using offset, limit, sort field and sort
 * direction. The result is converted with DataMapper.toModel into the Meta that the use case
 * emits.
 */
package all.me.app.domain.usecase.contacts

import all.me.app.data.repository.contacts.ContactRepository
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

/**
 * Unlike the other contact use cases, no schedulers are passed here, so scheduling is whatever
 * UseCase2's no-argument constructor sets up.
 */
class SyncContactsUseCase(private val contactsRepository: ContactRepository) : UseCase2<Meta, SyncContactsUseCase.SyncParams>() {

    open class SyncParams(
            val offset: Int,
            val limit: Int,
            val sortBy: String,
            val ascending: Boolean
    )
    /**
     * Params only forwards its four values to SyncParams, so either type can be passed to
     * buildUseCaseObservable.
     */
    class Params(offset: Int, limit: Int, sortBy: String, ascending: Boolean) : SyncParams(offset, limit, sortBy, ascending)

    override fun buildUseCaseObservable(params: SyncParams): Observable<Meta> {
        return contactsRepository.syncContacts(params.offset, params.limit, params.sortBy, params.ascending)
                .map(DataMapper::toModel)
    }
}
