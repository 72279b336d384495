/*
 * Reads the contacts count from the repository and stores each emitted value with
 * PrefUtils.setUserContactsCount. The stream emits Unit once per stored value, and the Any
 * parameter is never read.
 */
package all.me.app.domain.usecase.contacts

import all.me.app.data.repository.contacts.ContactRepository
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ContactsCountUseCase(schedulerProvider: RxDataSource, private val contactsRepository: ContactRepository) : UseCase2<Unit, Any>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Any): Observable<Unit> {
        return contactsRepository.getContactsCount().map { PrefUtils.setUserContactsCount(it) }
    }

}
