package all.me.app.domain.mapper

import all.me.app.db_entity.AdCampaignEntity
import all.me.app.model.ad.AdCampaign

open class AdCampaignMapper {

    /**
     * Model names do not match entity names; fields pair only as assigned here, so rename by the
     * pair, not by the name.
     */
    open fun map(entity: AdCampaignEntity): AdCampaign {
        return AdCampaign(entity.id).apply {
            description = entity.title
            author = AuthorMapper.toModel(entity.author)
            post = PostMapper.toModel(entity.linkedPost)
            state = entity.state
            priority = entity.viewsTotal
            budget = entity.price
            clicks = entity.viewsToday
            spend = entity.balance
            limit = entity.viewsCounted
            bid = entity.budget
            reach = entity.days
            conversions = entity.views
            frequency = entity.buttonType
            timestamp = entity.date
            locale = entity.url
            targetIds = entity.gender
            placementType = entity.ageFrom
            layout = entity.ageTo
            label = entity.lang
            excludedIds = entity.magsCategory
            destinationUrl = entity.geoPlace
        }
    }

    /**
     * Keeps the collection's iteration order in the returned list.
     */
    open fun mapAll(entityCollection: Collection<AdCampaignEntity>): List<AdCampaign> =
        entityCollection.map { campaignEntity -> map(campaignEntity) }
}
