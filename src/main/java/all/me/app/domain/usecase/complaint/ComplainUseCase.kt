/*
 * Files a complaint through checkConversation and returns a Boolean stream observed on the
 * loadItems() scheduler. Any error is routed through ComplainErrorHandler, which passes the
 * collection and the error to handleComplainError. That method turns one case into success and
 * re-emits every other error. For example, collection "products" with TARGET_DELETED emits true,
 * while "posts" with the same code still fails.
 */
package all.me.app.domain.usecase.complaint

import all.me.app.data.repository.conversation.ConversationCheckApi
import all.me.app.net.error.ErrorCode
import all.me.app.net.error.ErrorMapper
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import io.reactivex.Observable
import io.reactivex.functions.Function

class ComplainUseCase constructor(
	schedulerProvider: RxDataSource,
	private val repository: ConversationCheckApi
) : UseCase2<Boolean, ComplainUseCase.ComplainParams>(
	observeScheduler = schedulerProvider.loadItems()
) {

	class ComplainParams(
		val id: String,
		val collection: String,
		val complaintType: Int
	)

	override fun buildUseCaseObservable(params: ComplainParams): Observable<Boolean> {
		/**
		 * The arguments are collection, then id, then complaint type, which is not the order
		 * ComplainParams declares.
		 */
		return repository.checkConversation(
			params.collection,
			params.id,
			params.complaintType
		)
			.onErrorResumeNext(ComplainErrorHandler(params, this))
	}

	// A complaint about an already deleted product counts as successful
	private fun handleComplainError(collection: String, error: Throwable): Observable<Boolean> {
		// The collection must equal "products" exactly (case-sensitive), and the mapped code must
		// be TARGET_DELETED.
		if (collection == "products" && ErrorMapper.getErrorCode(error) == ErrorCode.TARGET_DELETED) {
			return Observable.just(true)
		} else {
			return Observable.error(error)
		}
	}

	/**
	 * This handler holds the params and the use case so it can reach the outer class's private
	 * handleComplainError, which a Kotlin nested class may call.
	 */
	internal class ComplainErrorHandler(
		private val params: ComplainParams,
		private val useCase: ComplainUseCase
	) : Function<Throwable, Observable<Boolean>> {
		override fun apply(error: Throwable): Observable<Boolean> {
			return useCase.handleComplainError(params.collection, error)
		}

	}
}
