/*
 * Collects the Koin modules this flavor loads into one list, covering core, app, data, network,
 * database, analytics, presenter and flavor-specific definitions.
 */
package aam.allabout.me.flavor

import aam.allabout.me.data.di.module.appModule
import aam.allabout.me.data.di.module.appServicesModule
import app.allabout.me.domain.di.appKoinModules
import app.allabout.me.domain.di.domainModule
import app.allabout.me.domain.di.koinModule
import app.allabout.me.domain.di.presenterModule
import all.me.app.analytics.di.appAnalyticsModule
import all.me.app.data.di.dataModule
import all.me.app.db_entity.di.databaseModule
import all.me.app.domain.di.appDomainModule
import all.me.app.net.di.netModule
import all.me.app.utils.di.AppKoinModule
import all.me.core.analytics.di.coreAnalyticsModule
import all.me.core.domain.di.coreDomainModule
import all.me.core.utils.di.coreUtilsModule
import org.koin.core.module.Module

object FlavorModules {
	/**
	 * AppKoinModule.koinModule is a property of an object, separate from the top-level koinModule
	 * imported from the domain package.
	 */
	val modules: List<Module> = listOf(coreAnalyticsModule,
			coreDomainModule,
			coreUtilsModule,
			databaseModule,
			netModule,
			dataModule,
			appAnalyticsModule,
			appDomainModule,
			koinModule,
			presenterModule,
			domainModule,
			AppKoinModule.koinModule,
			appModule,
			appServicesModule,
			appKoinModules,
			appKoinModule
	)
}
