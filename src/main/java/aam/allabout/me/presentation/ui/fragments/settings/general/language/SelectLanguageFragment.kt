/*
 * Shows the available languages in a RecyclerView, with the current code preselected. It exposes
 * the adapter's row clicks to the presenter as languageSelections and reflects updateSelection by
 * moving the check mark and toggling the save button. Save passes the adapter's current code to
 * the presenter, which persists it and calls recreateWithLanguage to switch the app language and
 * restart the activity. mAdapter is lateinit and assigned in onViewCreated before
 * super.onViewCreated, so languageSelections throws if called before that.
 */
package aam.allabout.me.presentation.ui.fragments.settings.general.language

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.allabout.me.R
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_settings_language.*

class SelectLanguageFragment : BaseMvpFragment<LanguageContract.View,
  LanguageContract.Presenter>(), LanguageContract.View {

    private lateinit var mAdapter: LanguageAdapter

    override val presenterClass = LanguageContract.Presenter::class

    override fun getLayoutId(): Int = R.layout.fragment_settings_language

    override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
    ) {
        with(fslRecyclerView) {
            setHasFixedSize(true)
        }
        // Throws if the fragment is not attached to a context.
        val context = context!!
        with(fslRecyclerView) {
            layoutManager = LinearLayoutManager(context)
        }

        mAdapter = LanguageAdapter(
          context,
          LocaleUtils2.getAvailableLanguages(context),
          LocaleUtils2.getCurrentLanguageCode()
        )
        with(fslRecyclerView) {
            adapter = mAdapter
        }
        // Sends whatever code updateSelection last stored in the adapter, which starts as the
        // current language code.
        buttonSave.setOnClickListener {
            presenter.onLanguageSelected(mAdapter.getCurrentLanguage())
        }
        super.onViewCreated(
          view,
          savedInstanceState
        )
    }

    override fun updateSelection(
      languageCode: String,
      saveEnabled: Boolean
    ) {
        // The button state comes from the presenter, which disables it when the pick equals the
        // applied language.
        buttonSave.isEnabled = saveEnabled
        mAdapter.setCurrentLanguage(languageCode)
        // Rebinds every row so the check mark follows the new code.
        mAdapter.notifyDataSetChanged()
    }

    // getView()!! means this must run only after the fragment's view exists.
    override fun createToolbar(): ToolbarConfig = ToolbarConfig(
      getView()!!.findViewById(R.id.toolbar),
      homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
      titleRes = R.string.language
    )

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.getItemId()) {
        // The toolbar home icon behaves like the back button.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun getScreenName(): String = "SelectLanguageFragment"

    override fun onResume() {
        super.onResume()
        // Called on every resume, so the bottom bar stays hidden whenever this screen returns to
        // the front.
        showBottomNavigationBar(
          false,
          false
        )
    }

    override fun languageSelections(): Observable<String> =
        mAdapter.selectionObservable()

    override fun onDestroyView() {
        onRetry()
        super.onDestroyView()
    }

    // Does nothing when the fragment has no activity. The language is changed on the Application
    // before recreate, so the rebuilt activity starts in the new language.
    override fun recreateWithLanguage(languageCode: String) {
        activity?.apply {
            LocaleUtils2.changeLanguage(
              getApplication(),
              languageCode
            )
            recreate()
        }
    }

    companion object
}
