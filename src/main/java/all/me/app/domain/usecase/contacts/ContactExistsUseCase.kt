/*
 * Saves one contact by converting it with ContactMapper.mapToEntity and passing it to the
 * repository's saveContact. The repository's Boolean stream is returned as this use case's result,
 * and both RxDataSource schedulers go to UseCase2.
 */
package all.me.app.domain.usecase.contacts

import all.me.app.data.repository.contacts.ContactRepository
import all.me.app.domain.mapper.ContactMapper
import all.me.app.model.contact.Contact
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ContactExistsUseCase(schedulerProvider: RxDataSource, private val contactsRepository: ContactRepository) : UseCase2<Boolean, Contact>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(contact: Contact): Observable<Boolean> {
        return contactsRepository.saveContact(ContactMapper.mapToEntity(contact))
    }

}
