/*
 * Keeps draft message text, with replaceText setting the id through setHexId and the text
 * together.
 */
package all.me.app.db_entity

import io.objectbox.annotation.Entity

@Entity
class DraftMessageEntity() : IdEntity() {
    var text: String = ""

    fun replaceText(id: String, text: String) {
        setHexId(id)
        this.text = text
    }
}
