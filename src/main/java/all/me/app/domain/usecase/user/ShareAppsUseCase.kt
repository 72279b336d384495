/*
 * Finds the launcher apps installed on the device whose package is in a caller-given list, ranked
 * by a popularity count kept in preferences. buildUseCaseObservable defers this package-manager
 * query until subscription, emits one list and completes. UseCase2 receives the loadCount and
 * loadItems schedulers from RxDataSource.
 */
package all.me.app.domain.usecase.user

import all.me.app.model.post.share.ShareAppItem
import all.me.app.utils.PrefUtils
import all.me.core.domain.RxDataSource
import all.me.core.domain.UseCase2
import android.content.Context
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class ShareAppsUseCase(
    schedulerProvider: RxDataSource,
    private val context: Context
) : UseCase2<List<ShareAppItem>, ShareAppsUseCase.ShareAppsParams>(schedulerProvider.loadCount(), schedulerProvider.loadItems()) {

    class ShareAppsParams(val requiredPackages: List<String>)

    /**
     * Observable.create reruns the query on every subscription, so each subscriber sees the apps
     * installed at that moment.
     */
    override fun buildUseCaseObservable(params: ShareAppsParams): Observable<List<ShareAppItem>> {
        return Observable.create<List<ShareAppItem>>(ObservableOnSubscribe<List<ShareAppItem>> {
            it.onNext(queryInstalledApps(params.requiredPackages))
            it.onComplete()
        })
    }

    // Launcher apps whose package is one of requiredPackages, most popular first.
    private fun queryInstalledApps(requiredPackages: List<String>): List<ShareAppItem> {
        val list = ArrayList<ShareAppItem>()
        val manager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Only activities matching ACTION_MAIN with CATEGORY_LAUNCHER are returned, one entry per
        // launchable activity.
        val apps = manager.queryIntentActivities(intent, 0)
        for (app in apps) {
            val packageName = app.activityInfo.packageName
            // Packages outside requiredPackages are skipped; an empty requiredPackages yields an
            // empty list.
            if (!requiredPackages.contains(packageName)) {
                continue
            }

            val name = app.loadLabel(manager).toString()
            // A package with no stored count gets 0 and sorts after any app with a positive count.
            val popularity = PrefUtils.getInt(packageName, 0)
            list.add(ShareAppItem(packageName, name, popularity))
        }
        if (list.size > 1) {
            list.sortWith(ShareAppPriorityComparator())
        }
        return list
    }

}
