/*
 * Shows one ProductsBlock as a titled card with up to two product previews, each drawn by a nested
 * ProductHolder. bind stores the block, then sets the title and the previews. The nested holders
 * are created lazily on first use and copy this holder's layoutChanges and requestManager at that
 * moment, so both must be set before the first bind that has products. onLayoutChanged turns
 * clicks on the "more" text into ItemClick events with code 700 that carry the current block. Each
 * entry of the actions list belongs to one product and is split on ';'.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder

import aam.allabout.me.presentation.ui.fragments.showcase.home.adapter.holder.ProductHolder as ProductViewHolder
import all.me.app.model.product.ProductsBlock
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.BaseViewHolder
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.extensions.clicks
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.safe.SafeTextView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.allabout.me.R
import aam.allabout.me.presentation.ui.fragments.showcase.utils.ShowcaseUtils
import org.jetbrains.anko.imageResource

class ShowcaseBlockViewHolder(itemView: View) : BaseViewHolder<ProductsBlock>(itemView) {

    init {
        // The empty-state message and icon do not depend on the data, so they are set once when
        // the holder is created.
        itemView.findViewById<TextView>(R.id.messageView).text = LocaleUtils.getString(R.string.shop_ads_open_none)

        itemView.findViewById<ImageView>(R.id.iconView).imageResource = R.drawable.ic_sad
    }

    /**
     * Set on every bind and read when a "more" click happens, so the click always carries the most
     * recently bound block.
     */
    lateinit var block: ProductsBlock

    private val firstViewHolder by lazy {
        ProductViewHolder(itemView.findViewById<View>(R.id.firstProductView)).apply {
            layoutChanges = this@ShowcaseBlockViewHolder.layoutChanges
            requestManager = this@ShowcaseBlockViewHolder.requestManager
        }
    }

    private val secondViewHolder by lazy {
        ProductViewHolder(itemView.findViewById<View>(R.id.secondProductView)).apply {
            layoutChanges = this@ShowcaseBlockViewHolder.layoutChanges
            requestManager = this@ShowcaseBlockViewHolder.requestManager
        }
    }

    override fun onLayoutChanged() {
        layoutChanges?.let {
            // The map lambda runs at click time, not at subscription time, so it reads whatever
            // block is bound when the user taps.
            itemView.findViewById<SafeTextView>(R.id.moreTextView)
                .clicks()
                .map { ItemClick(block, 700) }
                .subscribe(it)
        }
    }

    override fun bind(data: ProductsBlock, actions: List<String>?) {
        block = data
        bindTitle()
        bindProducts(actions)
    }

    private fun bindTitle() {
        val titleStringRes = when {
            // Cases are checked in order, so a block that is both magazine and mine with block 1
            // gets shop_showcase. Block 3 always gives shop_ad_sold, and any other number, such as
            // 0 or 4, falls to shop_purchases.
            block.isMagazine && block.block == 1 -> R.string.shop_showcase
            block.isMine && block.block == 1 -> R.string.shop_this_user
            !block.isMine && block.block == 1 -> R.string.shop_showcase
            block.isMagazine && block.block == 2 -> R.string.shop_users_ads
            block.isMine && block.block == 2 -> R.string.shop_ads
            !block.isMine && block.block == 2 -> R.string.shop_users_ads
            block.block == 3 -> R.string.shop_ad_sold
            else -> R.string.shop_purchases
        }

        // The label and the formatted total are joined by one space.
        val title = "${LocaleUtils.getString(titleStringRes)} ${ShowcaseUtils.formatCount(block.total)}"
        itemView.findViewById<SafeTextView>(R.id.blockTitle).text = title
    }

    private fun bindProducts(actions: List<String>?) {
        if (block.products.isEmpty()) {
            itemView.findViewById<View>(R.id.emptyView)?.show()
            itemView.findViewById<View>(R.id.firstProductView).hide()
            itemView.findViewById<View>(R.id.secondProductView).hide()
        } else {
            itemView.findViewById<View>(R.id.emptyView)?.hide()
            itemView.findViewById<View>(R.id.firstProductView).show()

            // Product 0 gets action entry 0, and product 1 gets entry 1.
            firstViewHolder.bind(block.products[0], actions.splitProductTexts(0))
            firstViewHolder.position = 0
            // The second preview is shown only when the list has exactly two products.
            if (block.products.size == 2) {
                itemView.findViewById<View>(R.id.secondProductView).show()
                secondViewHolder.bind(block.products[1], actions.splitProductTexts(1))
                secondViewHolder.position = 1
            } else {
                itemView.findViewById<View>(R.id.secondProductView)?.hide()
            }
        }
    }

    /**
     * If actions is ["a;b", ""], position 0 gives ["a", "b"] and position 1 gives null. A null
     * list or a missing index also gives null.
     */
    private fun List<String>?.splitProductTexts(position: Int): List<String>? {
        val text = this?.getOrNull(position) ?: ""
        return if (text.isEmpty()) null else text.split(";")
    }
}
