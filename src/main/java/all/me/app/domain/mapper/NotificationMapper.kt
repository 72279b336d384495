/*
 * Maps stored notification entities to Notification models, formatting the sort date with the
 * notification date formatter and converting the linked users, posts, magazines, ad campaign and
 * product through their own mappers; toModelList maps each entity in input order.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.NotificationEntity
import all.me.app.model.ad.AdCampaign
import all.me.app.model.notification.Notification
import all.me.app.utils.DateFormatter
import all.me.app.utils.DateFormatterFactory
import all.me.app.utils.DateType

object NotificationMapper {

    fun toModel(entity: NotificationEntity): Notification {
        // Inside run the entity's fields are read by name, and the arguments are positional, so
        // their order must match the Notification constructor.
        return entity.run {
            Notification(
                id, type, grouped, blockType, category, read,
                DateFormatterFactory.createFormatter(DateType.NOTIFICATION).format(dateSorted),
                userCount ?: 0,
                UserMapper.toModels(users?.toList()),
                PostMapper.toModels(getPostsDbList()),
                MagazineMapper.toModels(getMagazinesDbList()),
                adCampaign?.let {
                    // Only the campaign's id and title are carried over, with the title stored as
                    // the description; a null campaign, like a missing product, leaves that
                    // argument null.
                    AdCampaign(
                        it.id
                    ).apply { description = it.title }
                },
                getProductDbTarget()?.let { ProductMapper.toModel(it) }
            )
        }
    }

    /**
     * An empty input gives an empty result, and an exception from any single toModel call ends the
     * whole conversion.
     */
    fun toModelList(entities: List<NotificationEntity>): List<Notification> {
        val notifications = mutableListOf<Notification>()
        entities.forEach {
            notifications.add(toModel(it))
        }
        // toList returns a new list, so callers never hold the builder list itself.
        return notifications.toList()
    }
}
