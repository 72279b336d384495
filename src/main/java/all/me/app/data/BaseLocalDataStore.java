/*
 * Converts entities that arrive with nested objects into stored ObjectBox rows, for the data
 * stores that extend this class. Most prepare methods first call setHexId, then save the nested
 * author, parent, origin, target, top entity or magazines. They link each saved object through a
 * relation field with setTarget and null out the nested field. Where a row with the same id is
 * already stored, that stored row gets copyTimestampFrom the incoming one and is written in its
 * place. saveUser runs inside one BoxStore transaction that also rewrites the matching author, the
 * notifications and the timestamps of USERS_ search rows. Every box comes from boxFor.
 */
package all.me.app.data;

import all.me.app.db_entity.AdCampaignEntity;
import all.me.app.db_entity.AdCampaignEntity_;
import all.me.app.db_entity.AdEntity;
import all.me.app.db_entity.AudioEntity;
import all.me.app.db_entity.AuthorEntity;
import all.me.app.db_entity.AuthorEntity_;
import all.me.app.db_entity.CommentEntity;
import all.me.app.db_entity.MagazineEntity;
import all.me.app.db_entity.MagazineEntity_;
import all.me.app.db_entity.MessageEntity;
import all.me.app.db_entity.NotificationEntity;
import all.me.app.db_entity.OriginEntity;
import all.me.app.db_entity.OriginEntity_;
import all.me.app.db_entity.ParentEntity;
import all.me.app.db_entity.ParentEntity_;
import all.me.app.db_entity.PostEntity;
import all.me.app.db_entity.TargetEntity;
import all.me.app.db_entity.TargetEntity_;
import all.me.app.db_entity.TopEntity;
import all.me.app.db_entity.UserEntity;
import all.me.app.db_entity.UserEntity_;
import all.me.app.db_entity.container.AdsContainer;
import all.me.app.db_entity.container.PostsContainer;
import all.me.app.db_entity.dto.RandomMagazinesEntityDb;
import all.me.app.db_entity.BaseEntity;
import all.me.app.db_entity.internal.SearchEntity;
import all.me.app.db_entity.internal.SearchEntity_;
import all.me.app.db_entity.extensions.AuthorUpdates;
import all.me.app.utils.PrefUtils;
import all.me.app.utils.UrlUtils;
import all.me.app.utils.ValidationUtils;
import all.me.core.data.wrapper.BoxWrapper;

import io.objectbox.BoxStore;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.koin.core.qualifier.TypeQualifier;

public abstract class BaseLocalDataStore extends all.me.core.data.repository.BaseLocalDataStore implements IAppBaseLocalDataStore {

    /**
     * Resolved from Koin with a TypeQualifier on BaseEntity when each instance is built. All box
     * accessors and transactions in this class go through this one store.
     */
    protected BoxStore boxStore = org.koin.java.KoinJavaComponent.get(BoxStore.class, new TypeQualifier(kotlin.jvm.JvmClassMappingKt.getKotlinClass(BaseEntity.class)), null);

    @Override
    public BoxStore getBoxStore() {
        return boxStore;
    }

    /**
     * Each accessor returns boxFor for one entity class. adBox and adEntityBox both return the
     * AdEntity box.
     */
    protected BoxWrapper<AuthorEntity> authorBox() {
        return boxFor(AuthorEntity.class);
    }

    protected BoxWrapper<TargetEntity> targetBox() {
        return boxFor(TargetEntity.class);
    }

    protected BoxWrapper<ParentEntity> parentBox() {
        return boxFor(ParentEntity.class);
    }

    protected BoxWrapper<OriginEntity> originBox() {
        return boxFor(OriginEntity.class);
    }

    protected BoxWrapper<MagazineEntity> magazineBox() {
        return boxFor(MagazineEntity.class);
    }

    protected BoxWrapper<PostEntity> postBox() {
        return boxFor(PostEntity.class);
    }

    protected BoxWrapper<AudioEntity> audioBox() {
        return boxFor(AudioEntity.class);
    }

    protected BoxWrapper<SearchEntity> searchBox() {
        return boxFor(SearchEntity.class);
    }

    protected BoxWrapper<UserEntity> userBox() {
        return boxFor(UserEntity.class);
    }

    protected BoxWrapper<PostsContainer> postsContainerBox() {
        return boxFor(PostsContainer.class);
    }

    protected BoxWrapper<AdCampaignEntity> adCampaignBox() {
        return boxFor(AdCampaignEntity.class);
    }

    protected BoxWrapper<AdEntity> adBox() {
        return boxFor(AdEntity.class);
    }

    protected BoxWrapper<AdEntity> adEntityBox() {
        return boxFor(AdEntity.class);
    }

    protected BoxWrapper<AdsContainer> adsContainerBox() {
        return boxFor(AdsContainer.class);
    }

    protected BoxWrapper<NotificationEntity> notificationBox() {
        return boxFor(NotificationEntity.class);
    }

    protected BoxWrapper<MessageEntity> messageBox() {
        return boxFor(MessageEntity.class);
    }

    /**
     * Looks the author up by its string id. When a row exists, that stored row takes the incoming
     * timestamp and is put instead of the argument. Callers that link the returned value therefore
     * point at the persisted row.
     */
    protected AuthorEntity saveAuthor(AuthorEntity author) {
        AuthorEntity entity = authorBox().query()
                .equalString(AuthorEntity_.idProperty, author.id)
                .build()
                .findFirst();
        if (entity != null) {
            entity.copyTimestampFrom(author);
            author = entity;
        }
        authorBox().putAndGetId(author);
        return author;
    }

    @Override
    public Observable<UserEntity> saveUser(UserEntity userEntity) {
        // Observable.create defers the save until subscription, and each new subscription runs it
        // again. It emits the prepared user once and then completes. An exception thrown inside
        // the transaction reaches the subscriber through onError.
        return Observable.create(e -> saveUserInTransaction(userEntity, e));
    }

    private void saveUserInTransaction(UserEntity userEntity, ObservableEmitter<UserEntity> e) {
        // Every write in doSaveUser commits together. If any step throws, ObjectBox rolls back the
        // whole transaction.
        boxStore.runInTx(() -> doSaveUser(userEntity, e));
    }

    private void doSaveUser(UserEntity userEntity, ObservableEmitter<UserEntity> e) {
        // Reassigned because prepareUserEntity returns the stored row when one exists. All later
        // steps must use that row, not the argument.
        userEntity = prepareUserEntity(userEntity);
        userBox().putAndGetId(userEntity);
        // The user row is put first. Then the author mirror, the notifications, the business flag
        // and the USERS_ list timestamps follow, all before the value is emitted.
        saveAuthorFromUser(userEntity);
        updateNotifications(userEntity);
        if (UrlUtils.INSTANCE.isCurrentUser(userEntity.getId())) {
            // Only the current user's business flag goes to preferences. Saving any other user
            // leaves it unchanged.
            PrefUtils.setBusinessEnabled(userEntity.isBusiness());
        }
        notifyAllUserCollections();
        // onNext runs inside the transaction lambda, so subscribers get the user before runInTx
        // returns.
        e.onNext(userEntity);
        e.onComplete();
    }

    private void updateNotifications(UserEntity userEntity) {
        // The filter predicate does the matching. It keeps each notification whose user ids
        // include this user, and every kept notification is then put back in one putAll.
        List<NotificationEntity> notificationEntities = notificationBox().query().filter((NotificationEntity e) -> replaceUserInNotification(userEntity, e)).build().find();
        notificationBox().putAll(notificationEntities);
    }

    /**
     * Loads the notification's users in id order and compares their string ids. It returns true at
     * the first match. A notification with null or empty user ids gets an empty list and returns
     * false.
     */
    private boolean replaceUserInNotification(UserEntity userEntity, NotificationEntity e) {
        final List<UserEntity> users = getUsersByIds(e.getUserIds());
        final int n = users.size();
        for (int i = 0; i < n; ++i) {
            if (users.get(i).id.equals(userEntity.id)) {
                users.set(i, userEntity);
                return true;
            }
        }
        return false;
    }

    /**
     * When an author is present, the row returned by saveAuthor is linked, so an existing author
     * row is reused. The stored origin with the same string id, if any, is the row that gets put.
     */
    public void prepareOriginEntity(OriginEntity originEntity) {
        if (originEntity.author != null) {
            originEntity.author.setHexId(originEntity.author.id);
            AuthorEntity authorEntity = saveAuthor(originEntity.author);
            com.orhanobut.logger.Logger.v("%s.prepareOriginEntity author id=%s", BaseLocalDataStore.class.getSimpleName(), originEntity.author.id);
            originEntity.authorDb.setTarget(authorEntity);
            originEntity.author = null;
        }

        OriginEntity dbOrigin = originBox().query().equalString(OriginEntity_.idProperty, originEntity.id).build().findFirst();
        if (dbOrigin != null) {
            dbOrigin.copyTimestampFrom(originEntity);
            originEntity = dbOrigin;
        }
        originBox().putAndGetId(originEntity);
    }

    /**
     * Null or empty input returns the shared immutable empty list without a query. A null element
     * inside ids would fail when toLongArray unboxes it.
     */
    public List<UserEntity> getUsersByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyList();
        }
        final long[] idsArray = CollectionsKt.toLongArray(ids);
        // The query matches primary ids in any stored order, and the comparator restores the
        // caller's order. For example, with ids [7, 3], user 7 gets index 0 and user 3 gets index
        // 1, so user 7 comes first. Ids with no stored user are simply absent.
        final List<UserEntity> list = userBox().query().inLongs(UserEntity_.primaryIdProperty, idsArray).sort((o1, o2) -> compareByIdOrder(ids, o1, o2)).build().find();
        com.orhanobut.logger.Logger.d("%s.getUsersByIds: users size=%d", BaseLocalDataStore.class.getSimpleName(), list.size());
        return list;
    }

    /**
     * indexOf returns the first occurrence, so a duplicate id ranks at its first position. Both
     * indices lie in 0..size-1, because the query only returns users whose ids are in the list, so
     * the subtraction cannot overflow.
     */
    private static int compareByIdOrder(List<Long> ids, UserEntity o1, UserEntity o2) {
        return ids.indexOf(o1.getPrimaryId()) - ids.indexOf(o2.getPrimaryId());
    }

    /**
     * Empty input returns a new mutable list and writes nothing. Otherwise all prepared rows,
     * which may be stored rows rather than the inputs, are written in one putAll and returned.
     */
    protected List<UserEntity> prepareUsers(List<UserEntity> usersResponse) {
        final int n = usersResponse.size();
        final List<UserEntity> list = new ArrayList<>(n);
        if (n == 0) {
            return list;
        }
        for (UserEntity entity : usersResponse) {
            list.add(prepareUserEntity(entity));
        }
        userBox().putAll(list);
        return list;
    }

    protected void notifyUserCollection(UserCollection collection, String postfix) {
        // The tag is the collection's toString plus postfix. For example, SUBSCRIBERS with postfix
        // "42" gives "USERS_SUBSCRIBERS.42". Only an existing row is touched, and when none
        // matches nothing is written.
        SearchEntity dbSearch = searchBox().query().equalString(SearchEntity_.tagProperty, collection + postfix).build().findFirst();
        if (dbSearch != null) {
            dbSearch.updateTimestamp();
            searchBox().putAndGetId(dbSearch);
        }
        com.orhanobut.logger.Logger.d("%s.notifyUserCollection: %s, %s", BaseLocalDataStore.class.getSimpleName(), collection, postfix);
    }

    protected void notifyAllUserCollections() {
        // Every UserCollection prefix starts with USERS_, so this one query finds the rows of all
        // user collections.
        List<SearchEntity> searchEntities = searchBox().query().startsWith(SearchEntity_.tagProperty, "USERS_").build().find();
        if (!searchEntities.isEmpty()) {
            for (SearchEntity searchEntity : searchEntities) {
                searchEntity.updateTimestamp();
            }
            searchBox().putAll(searchEntities);
        }
        com.orhanobut.logger.Logger.d("%s.notifyAllUserCollections: %s, %d", BaseLocalDataStore.class.getSimpleName(), "USERS_", searchEntities.size());
    }

    protected void notifyAllMagazineCollections() {
        // Works like notifyAllUserCollections but for MAGAZINES_ tags.
        List<SearchEntity> searchEntities = searchBox().query().startsWith(SearchEntity_.tagProperty, "MAGAZINES_").build().find();
        if (!searchEntities.isEmpty()) {
            for (SearchEntity searchEntity : searchEntities) {
                searchEntity.updateTimestamp();
            }
            searchBox().putAll(searchEntities);
        }
        // Every RandomMagazinesEntityDb row is also re-timestamped and put, even when the list is
        // empty. The log count below covers only the search rows.
        List<RandomMagazinesEntityDb> randomMagazinesEntityDbs = boxFor(RandomMagazinesEntityDb.class).getAll();
        for (RandomMagazinesEntityDb randomMagazinesEntityDb : randomMagazinesEntityDbs) {
            randomMagazinesEntityDb.updateTimestamp();
        }
        boxFor(RandomMagazinesEntityDb.class).putAll(randomMagazinesEntityDbs);
        com.orhanobut.logger.Logger.d("%s.notifyAllMagazineCollections: %s, %d", BaseLocalDataStore.class.getSimpleName(), "MAGAZINES_", searchEntities.size());
    }

    protected UserEntity prepareUserEntity(UserEntity userEntity) {
        // setHexId runs before getPrimaryId is read for the lookup below, the same order every
        // prepare method follows.
        userEntity.setHexId(userEntity.id);
        UserEntity dbUser = userBox().get(userEntity.getPrimaryId());
        if (dbUser != null) {
            dbUser.copyTimestampFrom(userEntity);
        } else {
            dbUser = userEntity;
        }
        // The top entity gets the user's id, is prepared and saved, and is then linked on the row
        // being returned. updatePromoStatus runs after that link. Clearing the nested field keeps
        // the object out of the incoming entity.
        if (userEntity.topEntity != null) {
            com.orhanobut.logger.Logger.d("prepareUserEntity: %s", userEntity.topEntity);
            userEntity.topEntity.setHexId(userEntity.id);
            TopEntity topEntity = prepareTopEntity(userEntity.topEntity);
            boxFor(TopEntity.class).putAndGetId(topEntity);
            dbUser.topEntityDb.setTarget(userEntity.topEntity);
            dbUser.updatePromoStatus();
            userEntity.topEntity = null;
        }
        // Returns the stored row when one exists, otherwise the argument. Callers must put this
        // value, not what they passed in.
        return dbUser;
    }

    /**
     * Null passes through as null, so prepareTopEntity may set a null target. Otherwise the
     * magazine is saved and the argument itself is returned, not a stored row.
     */
    protected MagazineEntity prepareMagazine(MagazineEntity magazine) {
        if (magazine == null) {
            return null;
        }
        saveMagazine(magazine);
        return magazine;
    }

    /**
     * Follows the same pattern as prepareOriginEntity. Here, though, the nested author object is
     * linked rather than saveAuthor's return value.
     */
    protected void prepareParentEntity(ParentEntity parentEntity) {
        parentEntity.setHexId(parentEntity.id);
        if (parentEntity.author != null) {
            parentEntity.author.setHexId(parentEntity.author.id);
            saveAuthor(parentEntity.author);
            com.orhanobut.logger.Logger.v("%s.prepareParentEntity: author=%s", BaseLocalDataStore.class.getSimpleName(), parentEntity.author);
            parentEntity.authorDb.setTarget(parentEntity.author);
            parentEntity.author = null;
        }

        ParentEntity dbParent = parentBox().query().equalString(ParentEntity_.idProperty, parentEntity.id).build().findFirst();
        if (dbParent != null) {
            dbParent.copyTimestampFrom(parentEntity);
            parentEntity = dbParent;
        }
        parentBox().putAndGetId(parentEntity);
    }

    /**
     * When updateAuthor is true, the author is first mirrored into a user row or a magazine row,
     * chosen by AuthorUpdates.isUsersCollection. The author is then saved and linked in either
     * case.
     */
    protected PostEntity preparePostEntity(PostEntity postEntity, boolean updateAuthor) {
        postEntity.setHexId(postEntity.id);

        if (postEntity.author != null) {
            postEntity.author.setHexId(postEntity.author.id);
            if (updateAuthor) {
                if (AuthorUpdates.isUsersCollection(postEntity.author)) {
                    saveUserFromAuthor(postEntity.author);
                } else {
                    saveMagazineFromAuthor(postEntity.author);
                }
            }
            AuthorEntity authorEntity = saveAuthor(postEntity.author);
            com.orhanobut.logger.Logger.v("%s.preparePostEntity: author=%s", BaseLocalDataStore.class.getSimpleName(), authorEntity);
            postEntity.authorDb.setTarget(authorEntity);
            postEntity.author = null;
        }

        if (postEntity.parent != null) {
            postEntity.parent.setHexId(postEntity.parent.id);
            prepareParentEntity(postEntity.parent);
            com.orhanobut.logger.Logger.v("%s.preparePostEntity: parent=%s", BaseLocalDataStore.class.getSimpleName(), postEntity.parent);
            postEntity.parentDb.setTarget(postEntity.parent);
            postEntity.parent = null;
        }

        if (postEntity.origin != null) {
            postEntity.origin.setHexId(postEntity.origin.id);
            prepareOriginEntity(postEntity.origin);
            com.orhanobut.logger.Logger.v("%s.preparePostEntity: origin=%s", BaseLocalDataStore.class.getSimpleName(), postEntity.origin);
            postEntity.originDb.setTarget(postEntity.origin);
            postEntity.origin = null;
        }

        // An ad state holder on the post wins. Without one, the stored post's acId and acState are
        // kept, but only when both incoming values are null. If only acId is null, the incoming
        // pair stays as it is.
        if (postEntity.adStateHolder != null) {
            postEntity.acId = postEntity.adStateHolder.accountId;
            postEntity.acState = postEntity.adStateHolder.state;
        } else {
            PostEntity dbPost = postBox().get(postEntity.getPrimaryId());
            if (postEntity.acId == null && postEntity.acState == null && dbPost != null) {
                postEntity.acId = dbPost.acId;
                postEntity.acState = dbPost.acState;
            }
        }

        // savePost only syncs the ad campaign state and does not write the post row. Callers such
        // as saveEntities put the returned entity.
        savePost(postEntity);
        return postEntity;
    }

    protected void saveMagazines(List<MagazineEntity> magazines) {
        // Prepares and puts the whole list in one transaction. The list is changed in place, so it
        // must be mutable.
        boxStore.runInTx(() -> putPreparedMagazines(magazines));
    }

    private void putPreparedMagazines(List<MagazineEntity> magazines) {
        for (int i = 0; i < magazines.size(); i++) {
            MagazineEntity magazineEntity = magazines.get(i);
            magazineEntity = prepareMagazineEntity(magazineEntity);
            // Each entry is replaced with the prepared row, which is the stored magazine when one
            // exists. After the call the caller's list holds what was written.
            magazines.set(i, magazineEntity);
        }
        magazineBox().putAll(magazines);
    }

    /**
     * Follows the same pattern as prepareParentEntity: author linked, then a stored row with the
     * same string id replaces the argument before the put.
     */
    protected void prepareTargetEntity(TargetEntity targetEntity) {
        targetEntity.setHexId(targetEntity.id);
        if (targetEntity.author != null) {
            targetEntity.author.setHexId(targetEntity.author.id);
            saveAuthor(targetEntity.author);
            com.orhanobut.logger.Logger.v("%s.prepareTargetEntity: author=%s", BaseLocalDataStore.class.getSimpleName(), targetEntity.author);
            targetEntity.authorDb.setTarget(targetEntity.author);
            targetEntity.author = null;
        }

        TargetEntity dbTarget = targetBox().query().equalString(TargetEntity_.idProperty, targetEntity.id).build().findFirst();
        if (dbTarget != null) {
            dbTarget.copyTimestampFrom(targetEntity);
            targetEntity = dbTarget;
        }
        targetBox().putAndGetId(targetEntity);
    }

    /**
     * A match needs both the tag and the query to be equal. A new SearchEntity is not saved here,
     * so the caller must put it.
     */
    protected SearchEntity getOrCreateSearchEntity(String tag, String query) {
        SearchEntity dbSearch = searchBox().query().equalString(SearchEntity_.tagProperty, tag).equalString(SearchEntity_.queryProperty, query).build().findFirst();
        com.orhanobut.logger.Logger.d("%s.getOrCreateSearchEntity tag=%s, query=%s, dbSearch=%s", BaseLocalDataStore.class.getSimpleName(), tag, query, dbSearch);
        return dbSearch == null ? new SearchEntity(tag, query) : dbSearch;
    }

    private TopEntity prepareTopEntity(TopEntity topEntity) {
        // Only exactly two magazines are linked, to magazine1 and magazine2. Any other count, or
        // null, leaves the links as they are, but the list is always cleared.
        if (topEntity.magazines != null && topEntity.magazines.size() == 2) {
            com.orhanobut.logger.Logger.d("%s.prepareTopEntity: %s", BaseLocalDataStore.class.getSimpleName(), topEntity);
            topEntity.magazine1.setTarget(prepareMagazine(topEntity.magazines.get(0)));
            topEntity.magazine2.setTarget(prepareMagazine(topEntity.magazines.get(1)));
        }
        topEntity.magazines = null;
        return topEntity;
    }

    private void saveMagazine(MagazineEntity magazine) {
        // Puts the prepared row, which is the stored magazine when one exists.
        magazineBox().putAndGetId(prepareMagazineEntity(magazine));
    }

    private void savePost(PostEntity postEntity) {
        final String acId = postEntity.acId;
        // With no campaign id there is nothing to sync.
        if (!ValidationUtils.isEmpty(acId)) {
            final AdCampaignEntity adCampaignEntity = adCampaignBox().query().equalString(AdCampaignEntity_.idProperty, acId).build().findFirst();
            if (adCampaignEntity != null) {
                String currentState = adCampaignEntity.getState();
                com.orhanobut.logger.Logger.d("%s.updateAcStateFromPost: %s -> %s", BaseLocalDataStore.class.getSimpleName(), currentState, postEntity.acState);
                // The campaign is written only when the post carries a non-null state that differs
                // from the stored one. For example, stored "PAUSED" and post "ACTIVE" update the
                // campaign, while a null post state leaves it unchanged.
                if (!Objects.equals(currentState, postEntity.acState) && postEntity.acState != null) {
                    adCampaignEntity.setState(postEntity.acState);
                    adCampaignBox().putAndGetId(adCampaignEntity);
                }
            }
        }
    }

    private MagazineEntity prepareMagazineEntity(MagazineEntity magazineEntity) {
        magazineEntity.setHexId(magazineEntity.id);
        // The lookup uses the primary id, unlike the string-id queries the author, parent, origin
        // and target use.
        MagazineEntity dbMagazine = magazineBox().get(magazineEntity.getPrimaryId());
        if (dbMagazine != null) {
            dbMagazine.copyTimestampFrom(magazineEntity);
        } else {
            dbMagazine = magazineEntity;
        }

        if (magazineEntity.author != null) {
            magazineEntity.author.setHexId(magazineEntity.author.id);
            saveAuthor(magazineEntity.author);
            com.orhanobut.logger.Logger.v("%s.prepareMagazineEntity: author=%s", BaseLocalDataStore.class.getSimpleName(), magazineEntity.author);
            // The author is linked on the row being returned, which is the stored magazine when
            // one exists.
            dbMagazine.authorDb.setTarget(magazineEntity.author);
            magazineEntity.author = null;
        }
        return dbMagazine;
    }

    private void saveAuthorFromUser(UserEntity userEntity) {
        // Finds or creates the author row with the user's id and copies the user's data into it
        // with updateFromUser. An existing row is updated rather than duplicated.
        AuthorEntity authorEntity = authorBox().query().equalString(AuthorEntity_.idProperty, userEntity.id).build().findFirst();
        if (authorEntity == null) {
            authorEntity = new AuthorEntity();
            authorEntity.setHexId(userEntity.id);
        }
        AuthorUpdates.updateFromUser(authorEntity, userEntity);
        authorBox().putAndGetId(authorEntity);
    }

    private void saveUserFromAuthor(AuthorEntity authorEntity) {
        // The reverse of saveAuthorFromUser. It finds or creates the user with the author's id and
        // fills it from the author.
        UserEntity userEntity = userBox().query().equalString(UserEntity_.idProperty, authorEntity.id).build().findFirst();
        if (userEntity == null) {
            userEntity = new UserEntity();
            userEntity.setHexId(authorEntity.id);
        }
        userEntity.updateFromAuthor(authorEntity);
        userBox().putAndGetId(userEntity);
    }

    private void saveMagazineFromAuthor(AuthorEntity authorEntity) {
        // Same find-or-create as saveUserFromAuthor, for the magazine with the author's id.
        MagazineEntity magazineEntity = magazineBox().query().equalString(MagazineEntity_.idProperty, authorEntity.id).build().findFirst();
        if (magazineEntity == null) {
            magazineEntity = new MagazineEntity();
            magazineEntity.setHexId(authorEntity.id);
        }
        magazineEntity.updateFromAuthor(authorEntity);
        magazineBox().putAndGetId(magazineEntity);
    }

    /**
     * The branch is chosen by clazz.isAssignableFrom, which is true when clazz is the named class
     * or one of its supertypes. Passing BaseEntity.class therefore takes the user branch and casts
     * every element to UserEntity. Any class matching none of the three branches writes nothing.
     */
    protected <T extends all.me.app.db_entity.BaseEntity> void saveEntities(List<T> entities, Class<T> clazz) {
        if (clazz.isAssignableFrom(UserEntity.class)) {
            List<UserEntity> userDbs = new ArrayList<>(entities.size());
            for (T entity : entities) {
                UserEntity userDb = prepareUserEntity((UserEntity) entity);
                userDbs.add(userDb);
            }
            boxFor(UserEntity.class).putAll(userDbs);
        } else if (clazz.isAssignableFrom(PostEntity.class)) {
            List<PostEntity> postDbs = new ArrayList<>(entities.size());
            for (T entity : entities) {
                // Posts here always mirror their author into a user or magazine row.
                PostEntity postDb = preparePostEntity((PostEntity) entity, true);
                postDbs.add(postDb);
            }
            boxFor(PostEntity.class).putAll(postDbs);
        } else if (clazz.isAssignableFrom(MagazineEntity.class)) {
            List<MagazineEntity> magazineDbs = new ArrayList<>(entities.size());
            for (T entity : entities) {
                MagazineEntity magazineEntity = prepareMagazineEntity((MagazineEntity) entity);
                magazineDbs.add(magazineEntity);
            }
            boxFor(MagazineEntity.class).putAll(magazineDbs);
        }
    }

    /**
     * Saves and links the author, parent and target, then returns the comment itself. Unlike the
     * other prepare methods, it neither looks up a stored comment nor puts the comment row.
     */
    protected CommentEntity prepareCommentEntity(CommentEntity commentEntity) {
        commentEntity.setHexId(commentEntity.id);
        if (commentEntity.author != null) {
            commentEntity.author.setHexId(commentEntity.author.id);
            saveAuthor(commentEntity.author);
            com.orhanobut.logger.Logger.v("%s.prepareCommentEntity: author=%s", BaseLocalDataStore.class.getSimpleName(), commentEntity.author);
            commentEntity.authorDb.setTarget(commentEntity.author);
            commentEntity.author = null;
        }

        if (commentEntity.parent != null) {
            commentEntity.parent.setHexId(commentEntity.parent.id);
            prepareParentEntity(commentEntity.parent);
            com.orhanobut.logger.Logger.v("%s.prepareCommentEntity: parent=%s", BaseLocalDataStore.class.getSimpleName(), commentEntity.parent);
            commentEntity.parentDb.setTarget(commentEntity.parent);
            commentEntity.parent = null;
        }

        if (commentEntity.target != null) {
            commentEntity.target.setHexId(commentEntity.target.id);
            prepareTargetEntity(commentEntity.target);
            com.orhanobut.logger.Logger.v("%s.prepareCommentEntity: target=%s", BaseLocalDataStore.class.getSimpleName(), commentEntity.target);
            commentEntity.targetDb.setTarget(commentEntity.target);
            commentEntity.target = null;
        }
        return commentEntity;
    }

}
