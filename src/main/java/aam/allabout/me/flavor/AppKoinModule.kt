/*
 * A Koin module of factories that each build a core composite object around app-specific members,
 * so every lookup gets a new instance.
 */
package aam.allabout.me.flavor

import aam.allabout.me.presentation.mvp.ScreenRouter
import aam.allabout.me.presentation.navigation.menu.MenuFragmentNavigator
import all.me.core.db_entity.CompositeDbCleaner
import all.me.core.navigation.NavigatorManager
import all.me.core.navigation.navigator.CompositeNavigator
import all.me.core.utils.CompositeResettable
import all.me.core.utils.CompositeTokenRefresher
import all.me.core.utils.Resettable
import androidx.fragment.app.FragmentManager
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

val appKoinModule = module {
	// The Cicerone is resolved under the ScreenRouter type qualifier, not by its type alone.
	factory<NavigatorManager> { params ->
		NavigatorManager(
				listOf(get<ru.terrakok.cicerone.Cicerone<*>>(TypeQualifier(ScreenRouter::class)))
		)
	}
	// Callers must pass a FragmentManager and an Int menu id as parameters, in that order; both
	// also feed the inner MenuFragmentNavigator.
	factory<CompositeNavigator> { (activity: FragmentManager, menuId: Int) ->
		CompositeNavigator(
				activity,
				menuId,
				listOf(
						MenuFragmentNavigator(activity, menuId)
				)
		)
	}
	factory<CompositeTokenRefresher> { params ->
		CompositeTokenRefresher(
				listOf(get<all.me.app.net.token.TokenStore>())
		)
	}
	factory<CompositeResettable> { params ->
		CompositeResettable(listOf<Resettable>(get<all.me.app.utils.PreferenceStore>(), get<all.me.core.analytics.storage.PreferenceStorage>()))
	}
	factory<CompositeDbCleaner> { params ->
		CompositeDbCleaner(listOf(get<all.me.app.db_entity.cleanup.DbCleanupHelper>()))
	}
}
