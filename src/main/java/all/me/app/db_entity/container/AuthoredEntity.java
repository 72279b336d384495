/*
 * Holds a Gson-exposed author on an id-bearing entity, merges it during timestamp copies, and
 * leaves actual author loading to subclasses through loadAuthor.
 */
package all.me.app.db_entity.container;

import all.me.app.db_entity.AuthorEntity;
import all.me.app.db_entity.BaseEntity;
import all.me.app.db_entity.IdEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AuthoredEntity extends IdEntity {

	@SerializedName("author") @Expose
	public AuthorEntity author;

	@Override
	public <T extends BaseEntity> void copyTimestampFrom(T baseEntity) {
		super.copyTimestampFrom(baseEntity);
		// The cast throws ClassCastException when the source is not an AuthoredEntity; pickEntity
		// then decides which author is kept.
		final AuthoredEntity authored = (AuthoredEntity) baseEntity;
		author = pickEntity(author, authored.author);
	}

	public AuthorEntity getAuthor() {
		if(author != null){
			com.orhanobut.logger.Logger.e("Author not stored: %s", this);
		}
		// The result always comes from loadAuthor, whatever the author field holds.
		return loadAuthor();
	}

	protected abstract AuthorEntity loadAuthor();
}
