package all.me.app.db_entity.extensions

import all.me.app.db_entity.ProductEntity
import all.me.app.utils.BitFlags

// Flag 128 is set while the product is liked and cleared on dislike
fun ProductEntity.like() {
    likes++
    subStatus = BitFlags.addFlags(subStatus ?: 0L, 128L)
}

fun ProductEntity.dislike() {
    // A null subStatus is treated as zero before the flag is removed.
    likes--
    subStatus = BitFlags.removeFlags(subStatus ?: 0L, 128L)
}
