/*
 * Feeds a RecyclerView of places whose row layout and holder depend on each place's type. It
 * exposes three streams that the screen subscribes to: clicked places, typed search terms and
 * actions. The subjects are handed to the search and map holders when they are created. Each bound
 * row that is not a search row also sends its clicks into the place stream. setPlacesAndNotify
 * replaces the whole list and redraws every row.
 */
package aam.allabout.me.presentation.ui.widgets.my_location

import aam.allabout.me.presentation.ui.widgets.my_location.view_holders.ClickableViewHolder
import aam.allabout.me.presentation.ui.widgets.my_location.view_holders.MapViewHolder
import aam.allabout.me.presentation.ui.widgets.my_location.view_holders.PlaceDetailsViewHolder
import aam.allabout.me.presentation.ui.widgets.my_location.view_holders.PlaceViewHolder
import aam.allabout.me.presentation.ui.widgets.my_location.view_holders.SearchViewHolder
import all.me.app.model.geo.GeoPlace
import all.me.app.model.geo.PlaceType
import all.me.core.ui.extensions.ViewClicks
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.allabout.me.R
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

class PlaceAdapter(context: Context) : RecyclerView.Adapter<PlaceViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var places: MutableList<GeoPlace> = ArrayList()
    /**
     * Receives clicks from bound rows and from the search and map holders, which hold it directly.
     */
    private val placeClickSubject = PublishSubject.create<GeoPlace>()
    private val searchTermSubject = PublishSubject.create<String>()
    private val actionSubject = PublishSubject.create<String>()

    override fun onBindViewHolder(viewHolder: PlaceViewHolder, position: Int) {
        val place = places[position]
        val view = viewHolder.bind(place)
        // Maps each click on the item to its place
        val placeMapper = Function<Any, GeoPlace> { _ -> place }
        // Search rows are not wired here; SearchViewHolder is given the subject itself.
        if (place.type != PlaceType.SEARCH) {
            // Each click becomes an onNext of this row's place on the shared subject.
            ViewClicks.clicks(view).map(placeMapper).subscribe(placeClickSubject)
        }
        // Nearby rows skip loadImage; every other type asks its holder to load one.
        if (place.type != PlaceType.NEARBY) viewHolder.loadImage()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PlaceViewHolder {
        // Reverses getItemViewType, which returns the type's ordinal, so the index is always in
        // range for types in the list.
        val type = PlaceType.values()[viewType]
        val holder: PlaceViewHolder
        when (type) {
            PlaceType.SEARCH -> {
                val searchItem = inflater.inflate(R.layout.place_search_item, viewGroup, false)
                holder = SearchViewHolder(searchItem, placeClickSubject, searchTermSubject, actionSubject)
            }
            PlaceType.MAP -> {
                val mapItem = inflater.inflate(R.layout.place_map_item, viewGroup, false)
                holder = MapViewHolder(mapItem, placeClickSubject)
            }
            PlaceType.CURRENT -> {
                val currentItem = inflater.inflate(R.layout.place_current_item, viewGroup, false)
                holder = ClickableViewHolder(currentItem)
            }
            else -> {
                val plainItem = inflater.inflate(R.layout.place_plain_item, viewGroup, false)
                holder = PlaceDetailsViewHolder(plainItem)
            }
        }
        return holder
    }

    override fun onViewRecycled(viewHolder: PlaceViewHolder) {
        // Only map rows need cleanup; their map is cleared before the holder is reused.
        if (viewHolder is MapViewHolder) {
            viewHolder.clearMap()
        }
    }

    val observePlaceClicks: Observable<GeoPlace>
        get() = placeClickSubject

    val observeSearchTerms: Observable<String>
        get() = searchTermSubject

    val observeActions: Observable<String>
        get() = actionSubject

    /**
     * Returns the adapter's own backing list, so later setPlacesAndNotify calls change what the
     * caller holds.
     */
    fun getPlaces(): List<GeoPlace> {
        return places
    }

    override fun getItemViewType(position: Int): Int {
        return places[position].type.ordinal
    }

    /**
     * Counts only PLAIN places; for example, one SEARCH row plus three PLAIN rows gives 3.
     */
    fun getPlacesItemCount(): Int {
        return places.count { it.type == PlaceType.PLAIN }
    }

    override fun getItemCount(): Int {
        return places.size
    }

    /**
     * Copies the items into the adapter's list instead of keeping the argument, so later changes
     * to the passed list don't alter the rows.
     */
    fun setPlacesAndNotify(places: List<GeoPlace>) {
        Logger.d("PlaceAdapter.setPlacesAndNotify places size=" + places.size)
        this.places.clear()
        this.places.addAll(places)
        notifyDataSetChanged()
    }

    companion object
}
