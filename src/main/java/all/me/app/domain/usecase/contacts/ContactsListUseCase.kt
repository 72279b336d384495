/*
 * Offers a one-shot search by name and limit through UseCase2, a continuously filtered contact
 * list, and the repository's hasContacts stream. Repository entities go through ContactMapper
 * before emission, and both extra streams deliver on the loadItems scheduler.
 */
package all.me.app.domain.usecase.contacts

import all.me.app.data.repository.contacts.ContactRepository
import all.me.app.domain.mapper.ContactMapper
import all.me.app.model.contact.Contact
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ContactsListUseCase(private val schedulerProvider: RxDataSource, private val contactsRepository: ContactRepository) : UseCase2<List<Contact>, ContactsListUseCase.ContactsQuery>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: ContactsQuery): Observable<List<Contact>> {
        return contactsRepository.searchContacts(params.name, params.limit).map { ContactMapper.mapAll(it) }
    }

    /**
     * The filter lambda runs again for each list the repository emits, so a changed query applies
     * from the next emission onward. A null query passes the whole list through unfiltered.
     */
    fun observeFilteredContacts(filter: () -> String?): Observable<List<Contact>> {
        return contactsRepository
                .getContacts()
                .map { list ->
                    filter.invoke()?.let { query ->
                        list.filter { item -> item.containsData(query) }
                    } ?: list
                }
                .map { contactEntity -> ContactMapper.mapAll(contactEntity) }
                .observeOn(schedulerProvider.loadItems())
    }

    fun observeChanges(): Observable<Boolean> {
        return contactsRepository.hasContacts().observeOn(schedulerProvider.loadItems())
    }

    open class ContactsQuery(val name: String?, val limit: Int)
    class Params(name: String?, limit: Int) : ContactsQuery(name, limit)
}
