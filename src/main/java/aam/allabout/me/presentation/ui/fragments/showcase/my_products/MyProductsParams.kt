/*
 * Holds the owner and placement ids used to open the products tabs.
 */
package aam.allabout.me.presentation.ui.fragments.showcase.my_products

class MyProductsParams(
    val ownerId: String,
    val placementId: String
)
