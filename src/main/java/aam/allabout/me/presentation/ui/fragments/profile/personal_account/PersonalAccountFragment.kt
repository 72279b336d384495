/*
 * The wallet screen as a list view: the presenter supplies the items, TransactionsAdapter draws
 * them, and TransactionsDiffCallback diffs them. A recipient reaches the presenter by one of three
 * paths: the fragment argument read in onInit, setRecipientInfo, or the recipients screen's
 * activity result. Changes to the transfer form and the user flow from the presenter into
 * whole-list redraws. Timer and removal events flow back to the presenter by item position.
 */
package aam.allabout.me.presentation.ui.fragments.profile.personal_account

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.ItemFactory
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.TransactionsAdapter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.TransactionsDiffCallback
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.adapter.item.TransferToken
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.model.ExpirableTransfer
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

/**
 * The wallet: balance, Ethereum wallet, ad income, the transfer form and the transaction history,
 * all items of one list that PersonalAccountPresenter builds. It is the target of the recipients
 * screen (request 666) and of the feature container (request 153).
 */
class PersonalAccountFragment : MvpListFragment<PersonalAccountContract.ViewContract, PersonalAccountContract.PresenterContract, TransactionsAdapter, ItemFactory>(),
    PersonalAccountContract.ViewContract {

    override val presenterClass: KClass<PersonalAccountContract.PresenterContract> = PersonalAccountContract.PresenterContract::class

    override fun getLayoutId() = R.layout.fragment_base_list_toolbar

    override fun createAdapter(): TransactionsAdapter = TransactionsAdapter()

    override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * view!! makes this valid only once the fragment has a view. Called earlier, it throws.
     */
    override fun createToolbar() = ToolbarConfig(
        toolbar = view!!.findViewById(R.id.toolbar),
        homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
        titleRes = R.string.general_mewallet
    )

    override fun setFilter(factory: ItemFactory) {
    }

    override fun setupRecyclerView(view: RecyclerView) {
    }

    override fun bindAdapter(adapter: TransactionsAdapter) {
    }

    /**
     * Both lists hold Entity items, the type the presenter's list is made of.
     */
    override fun createDiffCallback(oldItems: List<Entity>, newItems: List<Entity>): DiffUtil.Callback =
        TransactionsDiffCallback(oldItems, newItems)

    override fun onInit() {
        super.onInit()
        // A recipient passed in (a user's "transfer tokens") fills the transfer form.
        (arguments?.getParcelable<RecipientInfo>(ARG_RECIPIENT))?.let { presenter.onRecipientSelected(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 666 that carries data is used here. Any other code
        // or result is left to the super call above.
        if (requestCode == 666 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra reaches the presenter as null, since getStringExtra returns null.
            // The redraw right after reads presenter.transferInfo, so the presenter must update it
            // within this call.
            presenter.updateTransferInfo(
                data.getStringExtra("user_id"),
                data.getStringExtra("user_avatar"),
                data.getStringExtra("user_full_name"))
            showTransferInfo(presenter.transferInfo)
        }
    }

    /**
     * Lets other code pass a recipient after the fragment is created. It takes the same presenter
     * call as the argument path in onInit.
     */
    fun setRecipientInfo(recipientInfo: RecipientInfo) {
        presenter.onRecipientSelected(recipientInfo)
    }

    /**
     * The argument is not read; the whole list is redrawn, because the form and user fields are
     * items of the presenter's list.
     */
    override fun showTransferInfo(transferInfo: TransferToken) {
        adapter?.notifyDataSetChanged()
    }

    override fun showUser(user: User) {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Timer and removal events are only relayed: the position is the item's place in the list, and
     * the presenter owns the change.
     */
    override fun onTimeUpdated(position: Int, time: Long) {
        presenter.onTimeUpdated(position, time)
    }

    override fun onItemUpdated(position: Int, timerInfo: ExpirableTransfer) {
        presenter.onItemUpdated(position, timerInfo)
    }

    override fun onItemRemoved(position: Int) {
        presenter.onItemRemoved(position)
    }

    companion object {
        private const val ARG_RECIPIENT = "args.recipient"

        val factory get() = this

        /**
         * With a null recipient, onInit finds none and forwards nothing.
         */
        fun createInstance(recipientInfo: RecipientInfo?): PersonalAccountFragment =
            PersonalAccountFragment().withArguments(ARG_RECIPIENT to recipientInfo)
    }
}
