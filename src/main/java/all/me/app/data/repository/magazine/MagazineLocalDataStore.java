/*
 * Keeps magazines and related data in the local object store behind box wrappers and queries.
 * Per-language random lists are rows of RandomMagazinesEntityDb, and a magazine's posts live in a
 * PostsContainer keyed by the magazine id. Named collections are SearchEntity rows, keyed by
 * collection plus profile id and query, that hold an ordered list of magazine primary ids. Most
 * methods wrap a synchronous store step in Observable.create, so nothing runs until subscription;
 * the step then emits one value and completes. Collection reads turn stored ids back into entities
 * in saved order through getMagazinesByIdsWithOrder. Subscribing also updates the current user
 * through the user store.
 */
package all.me.app.data.repository.magazine;

import all.me.app.data.IAppBaseLocalDataStore;
import all.me.app.data.converters.MagazineListTransformer;
import all.me.app.data.converters.MagazinesConverter;
import all.me.app.data.repository.posts.PostsLocalDataStore;
import all.me.app.data.repository.user.IUserLocalDataStore;
import all.me.app.db_entity.AuthorEntity;
import all.me.app.db_entity.AuthorEntity_;
import all.me.app.db_entity.BaseEntity;
import all.me.app.db_entity.MagazineCounters;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.MagazineEntity_;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.extensions.AuthorUpdates;
import all.me.app.db_entity.extensions.MagazineSubStatusExt;
import all.me.app.db_entity.container.PostsContainer;
import all.me.app.db_entity.container.PostsContainer_;
import all.me.app.db_entity.dto.RandomMagazinesEntityDb;
import all.me.app.db_entity.dto.RandomMagazinesEntityDb_;
import all.me.app.db_entity.internal.SearchEntity;
import all.me.app.db_entity.internal.SearchEntity_;
import all.me.app.utils.BitFlags;
import all.me.app.utils.PrefUtils;
import all.me.core.data.repository.EntityEmitters;
import all.me.core.data.repository.QueryObservablesKt;
import all.me.core.data.wrapper.BoxWrapper;
import all.me.core.data.wrapper.QueryWrapper;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class MagazineLocalDataStore extends PostsLocalDataStore implements IMagazineLocalDataStore {
    /**
     * The user store, used only by subscribeToMagazine to load the current profile's user and save
     * its changed counters.
     */
    private final IUserLocalDataStore dataSource;

    /**
     * Box for the per-language random lists. Lookups use findFirst on the language, so only the
     * first row for a language is ever read or updated.
     */
    private BoxWrapper<RandomMagazinesEntityDb> getHotFeedWrapper() {
        return boxFor(RandomMagazinesEntityDb.class);
    }

    public MagazineLocalDataStore(IUserLocalDataStore dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observable<List<MagazineEntity>> getRandomMagazinesByUser(String lang) {
        // Emits the rows stored for this language, each passed through MagazinesConverter.
        return QueryObservablesKt.transformedObservable(getHotFeedWrapper()
                .query().equalString(RandomMagazinesEntityDb_.langProperty, lang).build(),
                new MagazinesConverter());
    }

    @Override
    public Observable<MagazineEntity> getMagazine(String magazineId) {
        // Each result list from the id query is reduced to its first entity by
        // EntityEmitters.firstOrThrow.
        return QueryObservablesKt.onlyChangesObservable(magazineBox()
                .query().equalString(MagazineEntity_.idProperty, magazineId).build()).
                map((Function<List<MagazineEntity>, MagazineEntity>) EntityEmitters::firstOrThrow);
    }

    @Override
    public Observable<List<MagazineEntity>> observeMagazinesCollection(String profileId, String query, MagazinesCollection magazinesCollection) {
        Logger.d("registerMagazinesCollectionObserver: %s, userId=%s, query='%s'", magazinesCollection, profileId, query);
        // The key and query must match the ones written by saveMagazinesCollectionInternal
        // exactly, or this observer sees no rows. The first (empty) result could come after the
        // page's save: each is read afresh.
        QueryWrapper<SearchEntity> collection = searchBox()
                .query()
                .equalString(SearchEntity_.tagProperty, magazinesCollection + profileId)
                .equalString(SearchEntity_.queryProperty, query).build();
        // The transformer maps each SearchEntity result back to magazines through
        // getMagazinesByIdsWithOrder, so emitted lists keep the stored id order.
        MagazineListTransformer transformer = new MagazineListTransformer(this::getMagazinesByIdsWithOrder);
        return QueryObservablesKt.freshObservable(collection).map(list -> transformer.loadMagazines(list));
    }

    @Override
    public Observable<List<PostEntity>> getMagazinePostsContainer(String id) {
        return QueryObservablesKt.onlyChangesObservable(postsContainerBox().query().equalString(PostsContainer_.idProperty, id)
                .build()).map(MagazineLocalDataStore::getPostsFromContainer);
    }

    /**
     * Only the first matching container is used. No match gives an empty list instead of failing
     * the stream.
     */
    private static List getPostsFromContainer(List containers) {
        return containers.isEmpty() ? Collections.emptyList() : ((PostsContainer) containers.get(0)).posts;
    }

    @Override
    public Observable<MagazineEntity> getMagazineById(String id) {
        // The lookup runs on each subscription, not when this method is called, so every
        // subscriber sees the store as it is then.
        return Observable.create((ObservableOnSubscribe<MagazineEntity>) emitter -> updateMagazineById(id, emitter));
    }

    private void updateMagazineById(String magazineId, ObservableEmitter<MagazineEntity> emitter) {
        EntityEmitters.emitSingle(emitter,  magazineBox()
                .query().equalString(MagazineEntity_.idProperty, magazineId).build().findFirst(),
                false);
    }


    @Override
    public Observable<List<MagazineEntity>> getRandomMagazines(Integer offset, Integer limit, String lang) {
        return Observable.create((ObservableOnSubscribe<List<MagazineEntity>>) emitter -> loadRandomMagazines(lang, emitter));
    }

    /**
     * Emits the whole stored list for the language, or an empty list when no row exists for it
     * yet, then completes.
     */
    private void loadRandomMagazines(String lang, ObservableEmitter<List<MagazineEntity>> emitter) {
        RandomMagazinesEntityDb random = getHotFeedWrapper()
                .query()
                .equalString(RandomMagazinesEntityDb_.langProperty, lang).build().findFirst();
        emitter.onNext(random == null ? Collections.emptyList() : random.magazines);
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> saveRandomMagazines(List<MagazineEntity> ads, String lang) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> saveRandomMagazines(ads, lang, emitter));
    }

    /**
     * An empty input writes nothing and emits false. Otherwise null entries are dropped and the
     * row for the language is created or refilled, then true is emitted.
     */
    private void saveRandomMagazines(List ads, String lang, ObservableEmitter<Boolean> emitter) {
        boolean saved = !ads.isEmpty();
        if (saved) {
            List<MagazineEntity> filtered = filterNonNullMagazines(ads);
            RandomMagazinesEntityDb random = getHotFeedWrapper()
                    .query()
                    .equalString(RandomMagazinesEntityDb_.langProperty, lang).build().findFirst();
            if (random == null) {
                random = new RandomMagazinesEntityDb(lang, filtered);
            } else {
                // The old list is cleared before adding, so a save replaces rather than merges.
                // For example, a row holding 5 magazines saved with 3 ends up with those 3.
                random.magazines.clear();
                random.magazines.addAll(filtered);
            }
            // A single put covers both the new row and the refilled existing one.
            getHotFeedWrapper().putAndGetId(random);
        }
        emitter.onNext(saved);
        emitter.onComplete();
    }

    @Override
    public Observable<MagazineEntity> saveMagazine(MagazineEntity magazineEntity) {
        Logger.d("saveMagazine: %s", magazineEntity);
        return Observable.create((ObservableOnSubscribe<MagazineEntity>) emitter -> saveMagazineAsync(magazineEntity, emitter));
    }

    private void saveMagazineAsync(MagazineEntity magazineEntity, ObservableEmitter<MagazineEntity> emitter) {
        // Running inside one transaction groups the prepared magazine, the collection notification
        // and the author row into one store transaction.
        boxStore.runInTx(() -> saveMagazineWithAuthor(magazineEntity, emitter));
    }

    private void saveMagazineWithAuthor(MagazineEntity magazineEntity, ObservableEmitter<MagazineEntity> emitter) {
        // The prepared entity returned here, not the argument, is what gets emitted and what the
        // author row is built from.
        MagazineEntity magazine = prepareMagazine(magazineEntity);
        notifyAllMagazineCollections();
        saveAuthorForMagazine(magazine);
        emitter.onNext(magazine);
        emitter.onComplete();
    }

    @Override
    public Observable<MagazineEntity> addToUserCollections(MagazineEntity magazineEntity) {
        Logger.d("saveMagazineAfterRecover: %s", magazineEntity);
        return Observable.create((ObservableOnSubscribe<MagazineEntity>) emitter -> saveMagazineAfterRecoverAsync(magazineEntity, emitter));
    }

    private void saveMagazineAfterRecoverAsync(MagazineEntity magazineEntity, ObservableEmitter<MagazineEntity> emitter) {
        // The transaction covers only the two collection updates. The entity is emitted after it
        // returns, unchanged from the argument.
        boxStore.runInTx(() -> addMagazineToCollections(magazineEntity));
        emitter.onNext(magazineEntity);
        emitter.onComplete();
    }

    private void addMagazineToCollections(MagazineEntity magazineEntity) {
        // Both USER and USER_ADMIN keys are built from the current profile id, so the magazine
        // joins that profile's own and administered lists.
        String profileId = PrefUtils.getProfileIdOrEmpty();
        updateEntityCollection(magazineEntity, MagazinesCollection.USER + profileId, true);
        updateEntityCollection(magazineEntity,  MagazinesCollection.USER_ADMIN + profileId, true);
    }

    @Override
    public Observable<Boolean> removeMagazine(String id) {
        // Runs once for each magazine that getMagazineById emits, and emits true for each.
        return getMagazineById(id).map(this::removeMagazine);
    }

    private Boolean removeMagazine(MagazineEntity magazine) {
        // The entity is not deleted from the box: it gets a fresh timestamp and is written back.
        magazine.updateTimestamp();
        magazineBox().putAndGetId(magazine);
        return true;
    }

    private void saveAuthorForMagazine(MagazineEntity magazine) {
        BoxWrapper<AuthorEntity> authorWrapper=boxFor(AuthorEntity.class);
        // The author row shares the magazine's id. Reusing an existing row means repeated saves
        // update one author instead of adding duplicates.
        AuthorEntity author = authorWrapper.query()
                .equalString(AuthorEntity_.idProperty, magazine.id)
                .build().findFirst();
        if (author == null) {
            author = new AuthorEntity();
            // A new author takes the magazine's hex id so that the lookup above finds it next
            // time.
            author.setHexId(magazine.id);
        }
        AuthorUpdates.updateFromMagazine(author, magazine);
        authorWrapper.putAndGetId(author);
    }

    @Override
    public Observable<Boolean> detachPostFromMagazine(String magazineId, String recordId) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> detachPostFromMagazine(magazineId, recordId, emitter));
    }

    private void detachPostFromMagazine(String magazineId, String recordId, ObservableEmitter<Boolean> emitter) {
        boolean detached = false;
        PostsContainer container = postsContainerBox().query().equalString(PostsContainer_.idProperty, magazineId).build().findFirst();
        PostEntity toDetach = null;
        if (container != null) {
            // The record id is parsed from hex before matching container entries, and the removed
            // entry, or null, is returned.
            PostEntity toDetach2 = container.posts.removeById(BaseEntity.parseHexId(recordId));
            Logger.d("%s.detachPostFromMagazine: %s", "MagazineLocalDataStore", toDetach2);
            // The container is saved and the count changed only when something was actually
            // removed. A missing post leaves the store untouched and emits false.
            if (toDetach2 != null) {
                postsContainerBox().putAndGetId(container);
                MagazineEntity magazine =  magazineBox()
                        .query().equalString(MagazineEntity_.idProperty, magazineId).build().findFirst();
                if (magazine != null) {
                    // A null or zero count is left as is, so the count never goes below zero. For
                    // example, 3 becomes 2, and 0 stays 0.
                    if (magazine.postCount != null && magazine.postCount > 0) {
                        Integer num = magazine.postCount;
                        magazine.postCount = magazine.postCount - 1;
                    }
                     // The magazine is written whenever the post was removed, even if its count
                     // did not change.
                     magazineBox().putAndGetId(magazine);
                }
            }
            toDetach = toDetach2;
        }
        if (toDetach != null) {
            detached = true;
        }
        emitter.onNext(detached);
        emitter.onComplete();
    }


    @Override
    public Observable<List<MagazineEntity>> getMagazineCollection(String profileId, Integer offset, Integer limit, String query, MagazinesCollection magazinesCollection) {
        return Observable.create((ObservableOnSubscribe<List<MagazineEntity>>) emitter -> loadMagazineCollection(magazinesCollection, profileId, query, offset, limit, emitter));
    }

    private void loadMagazineCollection(MagazinesCollection magazinesCollection, String profileId, String query, Integer offset, Integer limit, ObservableEmitter<List<MagazineEntity>> emitter) {
        // The tag and query must match the ones saveMagazinesCollectionInternal wrote, or the page
        // comes back empty.
        SearchEntity searchEntity = searchBox()
                .query()
                .equalString(SearchEntity_.tagProperty, magazinesCollection + profileId)
                .equalString(SearchEntity_.queryProperty, query).build().findFirst();
        // A missing row gives an empty list, and emitPage then cuts the offset and limit page from
        // the ordered result.
        EntityEmitters.emitPage(
                "MagazineLocalDataStore",
                searchEntity == null ? Collections.emptyList() : getMagazinesByIdsWithOrder(searchEntity.getItemsIds()),
                offset,
                limit,
                emitter);
    }

    /**
     * Null or empty ids return an empty list without querying. Ids not present in the box are
     * simply absent from the result.
     */
    public List<MagazineEntity> getMagazinesByIdsWithOrder(List<Long> magazineIds) {
        if (magazineIds == null || magazineIds.isEmpty()) {
            return Collections.emptyList();
        }
        // inLongs fetches every listed id in one query, and the comparator then restores list
        // order. For example, ids [7, 3, 9] yield the magazines with ids 7, 3 and 9 in that order,
        // whatever their storage order.
        List<MagazineEntity> magazines = magazineBox()
                .query()
                .inLongs(MagazineEntity_.primaryIdProperty, CollectionsKt.toLongArray(magazineIds))
                .sort((o1, o2) -> MagazineLocalDataStore.compareByIdOrder(magazineIds, o1, o2))
                .build()
                .find();
        Logger.d("getMagazineCollection: magazines size=%d", magazines.size());
        return magazines;
    }

    // Keeps the order in which the ids are listed
    private static int compareByIdOrder(List magazineIds, MagazineEntity magazineEntity, MagazineEntity magazineEntity2) {
        // Each comparison scans the id list twice with indexOf, and a repeated id takes the
        // position of its first occurrence.
        return magazineIds.indexOf(magazineEntity.getPrimaryId()) - magazineIds.indexOf(magazineEntity2.getPrimaryId());
    }

    @Override
    public Observable<List<PostEntity>> getMagazinePosts(String magazineId, Integer offset, Integer limit) {
        return Observable.create((ObservableOnSubscribe<List<PostEntity>>) emitter -> loadMagazinePosts(magazineId, offset, limit, emitter));
    }

    private void loadMagazinePosts(String magazineId, Integer offset, Integer limit, ObservableEmitter<List<PostEntity>> emitter) {
        PostsContainer container = postsContainerBox()
                .query().equalString(PostsContainer_.idProperty, magazineId).build().findFirst();
        // The posts stored in the magazine's container are paged by offset and limit, and a
        // missing container gives an empty page.
        EntityEmitters.emitPage("MagazineLocalDataStore",
                container == null ? Collections.emptyList() : container.posts,
                offset,
                limit,
                emitter);
    }

    private void saveMagazinesCollectionAsync(List ads, boolean isReplace, MagazinesCollection magazinesCollection, String profileId, String query, ObservableEmitter<Boolean> emitter) {
        // The row lookup, the id-list change and the put run in one transaction, so the list is
        // read and written as one unit.
        boxStore.runInTx(() -> saveMagazinesCollectionInternal(ads, isReplace, emitter, magazinesCollection, profileId, query));
    }

    @Override
    public Observable<Boolean> saveMagazinesCollection(String profileId, List<MagazineEntity> ads, String query, boolean isReplace, MagazinesCollection magazinesCollection) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> saveMagazinesCollectionAsync(ads, isReplace, magazinesCollection, profileId, query, emitter));
    }

    private void saveMagazinesCollectionInternal(List ads, boolean isReplace, ObservableEmitter<Boolean> emitter, MagazinesCollection magazinesCollection, String profileId, String query) {
        // The flag from shouldNotify is emitted first, and the row is written only when it is
        // true.
        boolean hasChanged = shouldNotify(ads, isReplace);
        emitter.onNext(hasChanged);
        if (hasChanged) {
            // The tag is the collection prefix plus profile id, for example "MAGAZINES_USER.42",
            // paired with the query text.
            SearchEntity searchEntity = getOrCreateSearchEntity(magazinesCollection + profileId, query);
            // Replace starts the list over while append extends it. For example, stored [1, 2]
            // with page [3] becomes [1, 2, 3] on append, or [3] on replace.
            if (isReplace) {
                searchEntity.getItemsIds().clear();
            }
            // Null entries are skipped, and ids are appended without any check for ones already
            // stored.
            Iterator it = filterNonNullMagazines(ads).iterator();
            while (it.hasNext()) {
                searchEntity.getItemsIds().add(((MagazineEntity) it.next()).getPrimaryId());
            }
            searchBox().putAndGetId(searchEntity);
        }
        emitter.onComplete();
    }

    /**
     * The magazine and the user are changed in place along the way, and the value finally emitted
     * comes from saveMagazine.
     */
    @Override
    public Observable<MagazineEntity> subscribeToMagazine(MagazineEntity magazine, boolean subscribe) {
            // The steps run in order. The current profile's user gets its counters updated and
            // saved, then the collections change, then the magazine is saved through
            // saveMagazine.
            return dataSource.getUser(PrefUtils.getProfileIdOrEmpty()).flatMap((Function) ((Function<UserEntity, ObservableSource>) user -> updateCountersAndSaveUser(magazine, subscribe, user))).doOnNext((Consumer<UserEntity>) user -> updateUserCollections(subscribe, magazine, user)).flatMap((Function<UserEntity, ObservableSource<? extends MagazineEntity>>) user -> saveMagazineForUser(magazine, user));
    }

    private ObservableSource updateCountersAndSaveUser(MagazineEntity magazine, boolean subscribe, UserEntity user) {
        // The counters change in memory first, and the saved-user stream then carries that same
        // user on down the chain.
        updateMagazineCounters(magazine, user, subscribe);
        return dataSource.saveUser(user);
    }

    private void updateUserCollections(boolean subscribe, MagazineEntity magazine, UserEntity user) {
        // Unsubscribing always updates both collections. Subscribing updates them only when
        // BitFlags.isStateOne holds for the magazine's privacy value.
        if (!subscribe || BitFlags.INSTANCE.isStateOne(magazine.getPrivacy())) {
            updateEntityCollection(magazine, IMagazineLocalDataStore.MagazinesCollection.USER + user.id, subscribe);
            // The magazine's MEMBERS connects list changes in the same direction as the user's
            // USER collection.
            updateUserConnects(IAppBaseLocalDataStore.UserCollection.MEMBERS + magazine.id, subscribe);
        }
    }

    private ObservableSource saveMagazineForUser(MagazineEntity magazine, UserEntity user) {
        // Ends the chain with saveMagazine, so the emitted value is the prepared magazine.
        return saveMagazine(magazine);

    }

    @Override
    public Observable<Boolean> prepareMagazineEntity(MagazineEntity magazineEntity) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> addMagazineToUserCollections(magazineEntity, emitter));
    }

    /**
     * Adds the magazine to the current profile's USER and USER_ADMIN collections without a
     * transaction, unlike addToUserCollections, then emits true.
     */
    private void addMagazineToUserCollections(MagazineEntity magazineEntity, ObservableEmitter<Boolean> emitter) {
        String profileId = PrefUtils.getProfileIdOrEmpty();
        updateEntityCollection(magazineEntity, IMagazineLocalDataStore.MagazinesCollection.USER + profileId, true);
        updateEntityCollection(magazineEntity,  MagazinesCollection.USER_ADMIN + profileId, true);
        emitter.onNext(true);
        emitter.onComplete();
    }

    private void removeMagazineFromCollections(String recordId, ObservableEmitter<Boolean> emitter) {
        // Both removals run inside one transaction.
        boxStore.runInTx(() -> removeMagazineFromCollectionsAsync(recordId, emitter));
    }

    @Override
    public Observable<Boolean> removeMagazineFromCollections(String recordId) {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> removeMagazineFromCollections(recordId, emitter));
    }
    private void removeMagazineFromCollectionsAsync(String recordId, ObservableEmitter<Boolean> emitter) {
        // Removal goes by record id from both the USER and USER_ADMIN lists of the current
        // profile, and true is emitted.
        String profileId = PrefUtils.getProfileIdOrEmpty();
        updateEntityCollectionById(recordId, IMagazineLocalDataStore.MagazinesCollection.USER + profileId, false);
        updateEntityCollectionById(recordId,  MagazinesCollection.USER_ADMIN+ profileId, false);
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public Observable<Boolean> addMagazineCounter(String magazineId, int diff) {
        // Runs once for each magazine that getMagazineById emits.
        return getMagazineById(magazineId).map(magazine -> addToMagazineCounter(diff, magazine));
    }

    private Boolean addToMagazineCounter(int diff, MagazineEntity magazine) {
        // A null count stays null while a set one moves by diff, for example 4 with diff -1 gives
        // 3. The magazine is saved in either case.
        if (magazine.getPostCount() != null) {
            magazine.setPostCount(magazine.getPostCount() + diff);
        }
        magazineBox().putAndGetId(magazine);
        return true;
    }

    // Updates the subscription flag and the subscriber counters of the magazine and the user
    private static void updateMagazineCounters(MagazineEntity magazine, UserEntity user, boolean subscribe) {
        // Closed magazines change only their subscription flag, and neither subscriber count
        // moves.
        boolean isClosed =  MagazineSubStatusExt.isClosed(magazine);
        long currentSubStatus =  MagazineSubStatusExt.getSubscribedFlag(magazine);
        if (subscribe) {
            MagazineSubStatusExt.setNewSubStatus(magazine, currentSubStatus);
            if (!isClosed) {
                // A null subscriber count is left null, while the user's subscription count is
                // increased regardless.
                if (magazine.subscribers != null) {
                    Integer num = magazine.subscribers;
                    magazine.subscribers = magazine.subscribers + 1;
                }
                MagazineCounters magazineCounters = user.counterEntity.magazines;
                Integer num2 = magazineCounters.subscriptions;
                magazineCounters.subscriptions = magazineCounters.subscriptions + 1;
            }
        } else {
            MagazineSubStatusExt.clearSubStatus(magazine, currentSubStatus);
            if (!isClosed) {
                if (magazine.subscribers != null) {
                    // Unsubscribing clamps both counts at zero, for example 0 minus 1 stays 0.
                    magazine.subscribers = Math.max(magazine.subscribers - 1, 0);
                }
                user.counterEntity.magazines.subscriptions = Math.max(user.counterEntity.magazines.subscriptions - 1, 0);
            }
        }
        // The resulting status is read only for the log line.
        long newSubStatus =  MagazineSubStatusExt.getValidSubStatus(magazine);
        Logger.d("updateMagazineEntity: %s, %b, %d", magazine, subscribe, newSubStatus);
    }
}
