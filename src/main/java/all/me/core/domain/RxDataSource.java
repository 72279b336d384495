package all.me.core.domain;

import io.reactivex.s;

/**
 * None of the loads takes an argument, so implementations hold whatever state decides what is
 * loaded.
 */
public interface RxDataSource {

    s loadItems();
    s loadDetails();
    s loadCount();
}
