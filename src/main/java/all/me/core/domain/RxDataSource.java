/*
 * Supplies the RxJava Scheduler used for each of three loading jobs.
 */
package all.me.core.domain;

import io.reactivex.Scheduler;

public interface RxDataSource {

    Scheduler loadItems();
    Scheduler loadDetails();
    Scheduler loadCount();
}
