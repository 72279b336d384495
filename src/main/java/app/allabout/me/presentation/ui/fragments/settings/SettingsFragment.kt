/*
 * Builds the settings screen's rows in code rather than in layout XML. When the presenter calls
 * showItems, one inflated row per SettingsItem is appended to the items container, followed by a
 * business-profile button and a version label. Every click is forwarded to the presenter's
 * onItemClick with a screen tag and an optional parameter. The version label gains developer
 * actions only when SessionInfo is enabled: a long press opens developer settings, and a tap
 * shares the log file once storage permissions are granted. Methods that use view!! throw if the
 * fragment's view does not exist yet or has been destroyed.
 */
package app.allabout.me.presentation.ui.fragments.settings

import aam.allabout.me.app.FileLogger
import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.dev.DevSettingsActivity
import aam.allabout.me.util.SessionInfo
import all.me.app.ui.widgets.buttons.ButtonPresets
import all.me.core.locale.LocaleUtils
import all.me.core.locale.LocaleUtils2
import all.me.core.ui.extensions.gone
import all.me.core.ui.extensions.onClick
import all.me.core.ui.widgets.buttons.ButtonSize
import all.me.core.ui.widgets.buttons.MeButtonOld
import all.me.core.ui.widgets.safe.SafeImageView
import all.me.core.ui.widgets.safe.SafeTextView
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarHomeIconType
import all.me.core.utils.AppVersion
import all.me.core.utils.ResourceUtils
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.allabout.me.R

class SettingsFragment : BaseMvpFragment<SettingsContract.SettingsView, SettingsContract.SettingsPresenterContract>(), SettingsContract.SettingsView {

    /**
     * The base fragment uses this interface type to get the presenter implementation.
     */
    override val presenterClass = SettingsContract.SettingsPresenterContract::class

    override fun getLayoutId() = R.layout.fragment_settings

    override fun createToolbar(): ToolbarConfig? {
        // The toolbar view comes from the inflated layout, so this must run after the view is
        // created.
        return ToolbarConfig(view!!.findViewById(R.id.toolbar),
                homeIconType = ToolbarHomeIconType.ICON_BACK_DEFAULT,
                titleRes = R.string.settings_title_text)
    }

    /**
     * Each call appends to the container and never clears it, so calling it twice shows the rows,
     * the button and the version label twice.
     */
    override fun showItems(items: List<SettingsItem>) {

        val inflater = LayoutInflater.from(context)
        items.forEach {
            view!!.findViewById<LinearLayout>(R.id.settingsItemsLayout).addView(createItemView(inflater, it))
        }
        // The button and the version label always come after the presenter's rows, in that order.
        view!!.findViewById<LinearLayout>(R.id.settingsItemsLayout).addView(createBusinessProfileButton())
        view!!.findViewById<LinearLayout>(R.id.settingsItemsLayout).addView(createVersionView())
    }

    private fun createItemView(inflater: LayoutInflater, item: SettingsItem): View {
        val itemView = inflater.inflate(R.layout.frame_settings_item, null)

        itemView.findViewById<SafeImageView>(R.id.startImageView).setImageResource(item.startIconRes)
        itemView.findViewById<SafeTextView>(R.id.titleTextView).text = item.title
        itemView.findViewById<SafeTextView>(R.id.descriptionTextView).let {
            // Items built without a description get the default empty string, and their second
            // line is hidden instead of left blank.
            if (item.description.isEmpty()) {
                it.gone()
            } else {
                it.text = item.description
            }
        }
        // The whole row is clickable and passes the item's own tag and parameter, for example
        // "tag_fragment_terms" with 1 for the privacy policy row.
        itemView.onClick {
            presenter.onItemClick(item.screenTag, item.screenParam)
        }

        return itemView
    }

    private fun createBusinessProfileButton(): Button {
        val button = MeButtonOld(requireContext())

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Insets are 18dp on top and 24dp on each side, converted to pixels for LayoutParams.
        layoutParams.topMargin = ResourceUtils.dpToPxInt(18)
        layoutParams.marginStart = ResourceUtils.dpToPxInt(24)
        layoutParams.marginEnd = ResourceUtils.dpToPxInt(24)
        button.layoutParams = layoutParams
        button.setBackgroundType(ButtonPresets.commonPreset)
        button.setSize(ButtonSize.getCommon())
        button.text = LocaleUtils.getString(R.string.settings_general_business_profile_toggle)
        button.onClick {
            // Uses the same navigation path as the list rows, with a fixed tag and no parameter.
            presenter.onItemClick("tag_screen_settings_business_profile", null)
        }

        return button
    }

    private fun createVersionView(): TextView {
        val textView = SafeTextView(requireContext())

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(ResourceUtils.dpToPxInt(24), ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(24), ResourceUtils.dpToPxInt(16))
        layoutParams.gravity = Gravity.CENTER
        textView.layoutParams = layoutParams
        textView.compoundDrawablePadding = ResourceUtils.dpToPxInt(12)
        // Only the end (right in left-to-right layouts) drawable is set, so the check icon follows
        // the text.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_check_red, 0)
        textView.gravity = Gravity.CENTER
        // The dimension is applied with COMPLEX_UNIT_PX, so the value from ResourceUtils is used
        // as pixels without further scaling.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.textSizeSmallest).toFloat())
        textView.setTextColor(ResourceUtils.getColor(R.color.regular_50))

        bindVersion(textView)

        return textView
    }

    private fun bindVersion(textView: TextView) {

        // The version name and the build number fill the two placeholders of the version string
        // resource.
        var versionText = LocaleUtils2.getFormattedString(R.string.version, AppVersion.getVersionName(), AppVersion.getBuildNumber())

        // When the flag is off, the label shows only the version text and has no click handlers.
        if (SessionInfo.isEnabled) {
            versionText += " \n" + SessionInfo.getCurrentSession()

            // Returning true consumes the long press, so no regular click follows it.
            textView.setOnLongClickListener {
                requireActivity().startActivity(DevSettingsActivity.createIntent(requireContext()))
                true
            }

            textView.onClick {
                permissionRequester
                        .requestPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                        .filter(PermissionFilter)
                        .subscribe {
                            FileLogger.shareLogFile(requireActivity())
                        }
            }
        }
        textView.text = versionText
    }

    /**
     * Tells the base fragment not to show bottom navigation for this screen.
     */
    override fun shouldShowBottomNavigation(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
