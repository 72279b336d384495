/*
 * Wraps a search field in a list row and relays its events into the three subjects passed in. Text
 * changes and IME actions go to their own subjects, and the cancel button emits the bound place on
 * placeClickSubject.
 */
package aam.allabout.me.presentation.ui.widgets.my_location.view_holders

import all.me.app.model.geo.GeoPlace
import all.me.core.ui.widgets.SearchViewOld
import android.view.View
import app.allabout.me.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class SearchViewHolder(itemView: View,
                       private val placeClickSubject: PublishSubject<GeoPlace>,
                       private val searchQuerySubject: PublishSubject<String>,
                       private val searchImeActionsSubject: PublishSubject<String>
) : PlaceViewHolder(itemView) {

    private val searchView: SearchViewOld = itemView.findViewById(R.id.clickable_layout)
    private val bindDisposables = CompositeDisposable()

    override fun bind(place: GeoPlace): View {
        // Disposes the previous bind's subscriptions but keeps the container usable, so a recycled
        // holder does not forward each event twice.
        bindDisposables.clear()
        searchView.apply {
            cancelClickListener = { placeClickSubject.onNext(place) }
            bindDisposables.add(getTextChangesObservable().subscribe { searchQuerySubject.onNext(it) })
            bindDisposables.add(getImeActionsObservable().subscribe { searchImeActionsSubject.onNext(it) })
        }

        return searchView
    }

    override fun loadImage() {}
}
