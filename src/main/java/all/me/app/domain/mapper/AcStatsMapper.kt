/*
 * Copies the gender, interaction and age-band counters of an AcStatsEntity into a new AcStats
 * through a companion function, so callers need no mapper instance.
 */
package all.me.app.domain.mapper

import all.me.app.db_entity.AcStatsEntity
import all.me.app.model.ad.AcStats

class AcStatsMapper {
    companion object {
        fun toModel(entity: AcStatsEntity): AcStats {
            // Arguments are positional, so this order must follow the AcStats constructor
            // parameter order; swapping two counters of the same type would still compile.
            return AcStats(
                entity.genderNull,
                entity.gender0,
                entity.gender1,
                entity.gender2,
                entity.views,
                entity.jumpsToURL,
                entity.likes,
                entity.connects,
                entity.comments,
                entity.subscriptions,
                entity.age_0_17,
                entity.age_18_20,
                entity.age_21_25,
                entity.age_26_30,
                entity.age_31_35,
                entity.age_36_40,
                entity.age_41_50,
                entity.age_51_100
            )
        }
    }
}
