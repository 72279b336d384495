/*
 * A marker entity with the fixed id transactions_header and no data.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item

import all.me.core.ad.Entity

class TransactionsHeader : Entity("transactions_header")
