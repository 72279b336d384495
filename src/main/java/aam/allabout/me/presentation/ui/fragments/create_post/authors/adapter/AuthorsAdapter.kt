/*
 * Adapter whose holders come from one AuthorsViewFactory, created with the adapter and returned on
 * every access.
 */
package aam.allabout.me.presentation.ui.fragments.create_post.authors.adapter

import all.me.core.ui.base.list.adapter.BaseAdapter

class AuthorsAdapter : BaseAdapter<AuthorsViewFactory>() {

    private val viewFactory: AuthorsViewFactory = AuthorsViewFactory()

    override val factory: AuthorsViewFactory
        get() = viewFactory
}
