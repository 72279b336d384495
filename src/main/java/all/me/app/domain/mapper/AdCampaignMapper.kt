/*
 * Builds an AdCampaign model from a stored AdCampaignEntity, copying each entity field into a
 * setter or property under a different name. The author and linked post go through AuthorMapper
 * and PostMapper. mapAll applies the same single-entity mapping to a whole collection.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.AdCampaignEntity
import all.me.app.model.ad.AdCampaign

open class AdCampaignMapper {

    open fun map(entity: AdCampaignEntity): AdCampaign {
        // The campaign is created with the entity id, and every other value is assigned in apply,
        // so the pairing of entity fields to setters below is the whole contract. For example,
        // viewsTotal becomes the priority and price becomes the budget.
        return AdCampaign(entity.id).apply {
            description = entity.title
            setAuthor(AuthorMapper.toModel(entity.getAuthor()))
            setPost(PostMapper.toModel(entity.getLinkedPost()))
            setState(entity.state)
            setPriority(entity.viewsTotal)
            setBudget(entity.price)
            setClicks(entity.viewsToday)
            setSpend(entity.balance)
            setLimit(entity.viewsCounted)
            setBid(entity.budget)
            setReach(entity.days)
            setConversions(entity.views)
            setFrequency(entity.buttonType)
            setTimestamp(entity.date)
            setLocale(entity.url)
            setTargetIds(entity.gender)
            setPlacementType(entity.ageFrom)
            setLayout(entity.ageTo)
            setLabel(entity.lang)
            setExcludedIds(entity.magsCategory)
            destinationUrl = entity.geoPlace
        }
    }

    /**
     * The result keeps the iteration order of the collection, and an empty collection gives an
     * empty list.
     */
    open fun mapAll(entityCollection: Collection<AdCampaignEntity>): List<AdCampaign> =
        entityCollection.map { campaignEntity -> map(campaignEntity) }
}
