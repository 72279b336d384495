/*
 * Reports whether remote contacts exist by returning the repository's hasRemoteContacts Boolean
 * stream unchanged. The Any parameter is not used.
 */
package all.me.app.domain.usecase.contacts

import all.me.app.data.repository.contacts.ContactRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class HasContactsUseCase(schedulerProvider: RxDataSource, private val contactsRepository: ContactRepository) : UseCase2<Boolean, Any>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {
    
    override fun buildUseCaseObservable(params: Any): Observable<Boolean> {
        return contactsRepository.hasRemoteContacts()
    }
}
