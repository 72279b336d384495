/*
 * Koin module that builds one ObjectBox BoxStore under the BaseEntity qualifier and hands it to a
 * new DbCleanupHelper on each request.
 */
package all.me.app.db_entity.di

import all.me.app.db_entity.BaseEntity
import all.me.app.db_entity.ObjectBoxEntityModel
import all.me.app.db_entity.cleanup.DbCleanupHelper

import io.objectbox.BoxStore

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val databaseModule = module {
    
    factory { DbCleanupHelper(get<BoxStore>(named<BaseEntity>())) }
    
    // Any lookup must use named<BaseEntity>(); maxReaders raises the limit on concurrent read
    // transactions to 1000.
    single(named<BaseEntity>()) {
        ObjectBoxEntityModel.createBoxStore()
            .androidContext(androidContext())
            .maxReaders(1000)
            .build()
    }
    
}
