/*
 * Displays a searchable list of phone countries, opened with the currently selected country in its
 * arguments. On init it passes that country to the presenter, which loads, sorts and filters the
 * list. A tap on a country sends it to the target fragment and closes the screen. Most list hooks
 * are left as no-ops, and the search box text stream is handed to the presenter.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import aam.allabout.me.presentation.ui.fragments.auth.countries.adapter.CountryDiffCallback
import aam.allabout.me.presentation.ui.fragments.auth.countries.adapter.CountryListAdapter
import aam.allabout.me.presentation.ui.fragments.auth.countries.adapter.CountryItemAdapter as CountryViewHolderFactory
import all.me.core.ad.Country
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.SearchViewOld
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import io.reactivex.Observable
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class CountriesFragment : MvpListFragment<CountriesContract.CountriesView, CountriesContract.CountriesPresenter, CountryListAdapter, CountryViewHolderFactory>(),
	CountriesContract.CountriesView {

	override val presenterClass: KClass<CountriesContract.CountriesPresenter> = CountriesContract.CountriesPresenter::class

	override fun onInit() {
		super.onInit()
		// Reads the country stored by newInstance. It throws if the fragment was created without
		// arguments, or if the value is not a Country.
		presenter.selectedPhoneCountry = arguments !!.get(EXTRA_PARAM_SELECTED_PROVIDER) as Country
	}

	override fun onItemClick(itemClick: ItemClick): Boolean {
		val item = itemClick.param
		// Items that are not a Country are ignored, and returning false reports the click as
		// unhandled.
		item as? Country ?: return false

		// Hands the chosen country back to the fragment that opened this list
		with (targetFragment) {
			if (this != null) {
				val result = Intent().apply {
					putExtra("extra.phone_country", item as Parcelable)
				}
				// Calls the target fragment directly with request code 1000 and the key
				// "extra.phone_country", so the receiver must check for these exact values.
				onActivityResult(1000, Activity.RESULT_OK, result)
			}
		}

		// Closes the list after a country is tapped, even when there is no target fragment to
		// receive the result.
		onBackPressed()
		return true
	}

	override fun searchTextChanges(): Observable<String> {
		// Throws if it is called before the view exists or after it is destroyed.
		return view!!.findViewById<SearchViewOld>(R.id.searchView).getTextChangesObservable()
	}

	override fun createAdapter() = CountryListAdapter()

	override fun createDiffCallback(old: List<Entity>, new: List<Entity>) = CountryDiffCallback(old, new)

	override fun bindAdapter(adapter: CountryListAdapter) = Unit

	override fun setFilter(factory: CountryViewHolderFactory) = Unit

	override fun setupRecyclerView(recyclerView: RecyclerView) = Unit

	override fun getLayoutId() = R.layout.fragment_base_list_search

	override fun isSwipeEnabled() = false

	override fun createToolbar(): ToolbarConfig {
		return ToolbarConfig(toolbar = view?.findViewById<View>(R.id.toolbar), homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT, titleRes = R.string.choose_country)
	}

	override fun createItemDecoration(): RecyclerView.ItemDecoration? = null

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {

		/**
		 * Stores the country under the same key that onInit reads back.
		 */
		fun newInstance(selectedPhoneCountry : Country): CountriesFragment {
			return CountriesFragment().withArguments(
				EXTRA_PARAM_SELECTED_PROVIDER to selectedPhoneCountry
			)
		}
	}
}

private const val EXTRA_PARAM_SELECTED_PROVIDER = "args.selected_phone_country"
