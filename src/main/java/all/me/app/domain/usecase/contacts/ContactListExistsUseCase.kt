/*
 * Batch form of the single-contact save. It converts the whole list with
 * ContactMapper.mapAllToEntity, hands it to the repository in one saveContacts call, and emits
 * that call's Boolean.
 */
package all.me.app.domain.usecase.contacts

import all.me.app.data.repository.contacts.ContactRepository
import all.me.app.domain.mapper.ContactMapper
import all.me.app.model.contact.Contact
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ContactListExistsUseCase(schedulerProvider: RxDataSource, private val contactsRepository: ContactRepository) : UseCase2<Boolean, List<Contact>>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: List<Contact>): Observable<Boolean> {
        return contactsRepository.saveContacts(ContactMapper.mapAllToEntity(params))
    }

}
