/*
 * Forwards notification settings to NotificationRepository.fetchNotifications and maps the result
 * to Meta through DataMapper.toModel. Unlike the other use cases here, UseCase2 is built with no
 * scheduler argument, so it uses whatever scheduler UseCase2 applies when none is given.
 */
package all.me.app.domain.usecase.notification

import all.me.app.data.repository.notification.NotificationRepository
import all.me.app.utils.IdRanges
import all.me.core.ad.Meta
import all.me.core.domain.UseCase2
import all.me.core.domain.mapper.DataMapper
import io.reactivex.Observable

class UpdateNotificationSettings(private val repository: NotificationRepository) : UseCase2<Meta, UpdateNotificationSettings.UpdateNotificationParams>() {

    override fun buildUseCaseObservable(params: UpdateNotificationParams): Observable<Meta> {
        // Arguments are positional and must follow fetchNotifications' order.
        // IdRanges.dayIndices is read on every call rather than carried in params.
        return repository.fetchNotifications(
                params.type,
                params.count,
                params.offset,
                params.limit,
                params.groupId,
                params.token,
                params.enabled,
                IdRanges.dayIndices
        ).map { DataMapper.toModel(it) }
    }

    /**
     * The nullable count, groupId and token reach the repository as null when unset, with no
     * defaults, while type, offset, limit and enabled must be given at construction.
     */
    class UpdateNotificationParams(
            val type: String,
            val count: Int?,
            val offset: Int,
            val limit: Int,
            val groupId: Int?,
            val token: String?,
            val enabled: Boolean
    )

}
