package all.me.core.domain.di

import all.me.core.domain.RxDataSource
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.dsl.module

/**
 * loadItems is where results are observed (the main thread), loadCount and loadDetails are where
 * the work runs.
 */
private object AppRxDataSource : RxDataSource {
    override fun loadItems(): Scheduler = AndroidSchedulers.mainThread()
    override fun loadDetails(): Scheduler = Schedulers.computation()
    override fun loadCount(): Scheduler = Schedulers.io()
}

val coreDomainModule = module {
    single<RxDataSource> { AppRxDataSource }
}
