/*
 * Fetches one page of phone contacts from the repository, with the Int parameter choosing the
 * page. Each emitted collection becomes a mutable set of strings, so repeated entries collapse
 * into one.
 */
package all.me.app.domain.usecase.contacts

import all.me.app.data.repository.contacts.ContactRepository
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable

class ContactNamesUseCase(schedulerProvider: RxDataSource, private val contactsRepository: ContactRepository) : UseCase2<Set<String>, Int>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    override fun buildUseCaseObservable(params: Int): Observable<Set<String>> {
        return contactsRepository.syncPhoneContactsPage(params).map { card -> card.toMutableSet() }
    }

}
