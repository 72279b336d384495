/*
 * Loads phone countries when the view attaches, sorts them by full name, marks the selected one
 * and keeps them for search. Each search string filters the stored list by name, dial code or full
 * name, ignoring case. An empty result shows one empty item, and a stream error shows one error
 * item.
 */
package aam.allabout.me.presentation.ui.fragments.auth.countries

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import all.me.core.ad.Country
import all.me.core.ad.Entity
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

class PhoneCountriesPresenter(private val model: CountriesContract.CountriesModel) : MvpListPresenter<CountriesContract.CountriesView>(),
	CountriesContract.CountriesPresenter {

	override val logTag = "PhoneCountriesPresenter"

	private lateinit var countries : List<Country>
	override lateinit var selectedPhoneCountry : Country

	private object SortCountriesConsumer : Consumer<MutableList<Country>> {
		override fun accept(countries: MutableList<Country>) {
			sortCountries(countries)
		}

		private fun sortCountries(countries: MutableList<Country>) {
			// Sorts in place, so the list that is shown and stored is the ordered one. For
			// example, "Spain", "Austria" becomes "Austria", "Spain".
			if (countries.size > 1) {
				countries.sortWith(compareBy { it.fullName })
			}
		}
	}

	/**
	 * Paging is not used, because the data arrives through the load subscription in attachView.
	 */
	override fun loadData(pageNum: Int, refresh: Boolean, size: Int, presentRefresh: Boolean) = Unit

	override fun attachView(view: CountriesContract.CountriesView) {
		super.attachView(view)

		addDisposable (view.searchTextChanges()
				.subscribe (this::onSearchChangeNext, this::onSearchChangeError))

		// The order of the steps matters: sort, then mark the selection, then store, so search
		// works on the sorted list. selectedPhoneCountry must already be set when the list is
		// emitted.
		subscribeLoad (model.loadPhoneCountries()
				.doOnNext(SortCountriesConsumer)
				.doOnNext {
					this.preShowList(it)
				}
				.doOnNext {
					this.countries = it
				})
	}

	override fun onLoadDataNext(pair: Pair<Int, List<Entity>>) {
		super.onLoadDataNext(pair)
		view?.removeLoadingItem()
	}

	private fun onSearchChangeNext(query: String) {
		// Throws if search text arrives before the first list is stored, because countries is
		// lateinit.
		val result = countries.filter { it.match(query) }

		if (result.isNotEmpty()) {
			view?.showItems(result.toMutableList<Entity>())
		} else {
			view?.showItems(mutableListOf<Entity>(createEmptyItem()))
		}
	}

	private fun onSearchChangeError(e: Throwable) {
		Logger.e(e, "PhoneCountriesPresenter.onSearchChangeError")
		view?.showItems(mutableListOf<Entity>(createErrorItem()))
	}

	private fun Country.match(query: String) = this.name.contains(query, true) ||
			this.getDialCode().contains(query, true) ||
			this.fullName.contains(query, true)

	// Marks the country that is currently selected
	private fun preShowList(countries: List<Country>) {
		countries.find {
			// Matches by name rather than by instance, so the country passed through the arguments
			// still marks the equal list entry.
			it.name == selectedPhoneCountry.name
		}?.apply {

			this.setSelected(true)
		}
	}
}
