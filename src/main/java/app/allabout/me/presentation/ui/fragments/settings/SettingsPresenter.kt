/*
 * Loads the current user and turns the profile into the settings rows. On attach, the user for the
 * stored profile id is fetched, mapped by buildItems, switched to the main thread and delivered to
 * the view; failures go to onError. The subscription is registered with addDisposable. Row clicks
 * simply pass the screen tag and parameter to the router.
 */
package app.allabout.me.presentation.ui.fragments.settings

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateEmailParams
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.model.stats.User
import all.me.app.net.error.ErrorMapper
import all.me.app.utils.PrefUtils
import all.me.core.locale.LocaleUtils
import all.me.core.utils.SchedulerProvider
import app.allabout.me.R
import io.reactivex.functions.Consumer

class SettingsPresenter(private val loadUserUseCase: UserDetailsUseCase) :
        KoinMvpPresenter<SettingsContract.SettingsView>(), SettingsContract.SettingsPresenterContract {


    override fun attachView(view: SettingsContract.SettingsView) {
        super.attachView(view)

        // Every attach starts a new load. Mapping runs before observeOn, so buildItems runs on the
        // upstream scheduler rather than on the main thread.
        addDisposable(loadUserUseCase.execute(PrefUtils.getProfileIdOrEmpty())
                .map { buildItems(it) }
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(Consumer(this::onLoadUserNext), Consumer(this::onLoadUserError)))
    }

    override fun onItemClick(screenTag: String, screenParam: Any?) {
        router.navigateTo(screenTag, screenParam)
    }

    private fun onLoadUserNext(items: MutableList<SettingsItem>) {
        // The safe call skips delivery if the view has been detached before the result arrives.
        view?.showItems(items)
    }

    private fun onLoadUserError(t: Throwable) {
        // The class and method names passed here travel with the mapped error code.
        val e = ErrorMapper.getErrorCode(t, "SettingsPresenter", "onLoadUser")
        view?.onError(e)
    }

    /**
     * Always returns six rows in a fixed order: general, notifications, email, phone, user
     * agreement and privacy policy.
     */
    private fun buildItems(user: User): MutableList<SettingsItem> {
        // An email or phone counts as missing when it is null or empty.
        val isEmailStubHere = user.showedEmail.isNullOrEmpty()
        val isPhoneStubHere = user.showedPhone.isNullOrEmpty()
        val emailVerified = user.confirmed.isEmail
        val list = mutableListOf<SettingsItem>()

        list.add(SettingsItem(
                LocaleUtils.getString(R.string.settings_action_general),
                LocaleUtils.getString(R.string.settings_prompt_general),
                R.drawable.settings,
                "tag_screen_settings_general", true))

        list.add(SettingsItem(
                LocaleUtils.getString(R.string.settings_notifications),
                startIconRes = R.drawable.ic_settings_noitifications,
                screenTag = "tag_screen_push_notifications"))

        list.add(SettingsItem(
                LocaleUtils.getString(R.string.settings_action_email),
                if (isEmailStubHere) LocaleUtils.getString(R.string.add_email_address) else user.showedEmail,
                R.drawable.np_email,
                when {
                    isEmailStubHere -> "tag_screen_settings_mail_add"
                    !emailVerified -> "tag_screen_settings_unverified_mail_change"
                    else -> "tag_screen_settings_mail_change"
                },
                if (isEmailStubHere || emailVerified) null
                else UpdateEmailParams(user.id, user.showedEmail)))

        list.add(SettingsItem(
                LocaleUtils.getString(R.string.prompt_phone_number),
                if (isPhoneStubHere) LocaleUtils.getString(R.string.add_phone_number) else "+" + user.showedPhone,
                R.drawable.np_phone,
                if (isPhoneStubHere) "tag_screen_settings_phone_add"
                else "tag_screen_settings_phone_change",
                false))

        // Both legal rows share one screen tag and differ only by parameter: 2 for the user
        // agreement and 1 for the privacy policy.
        list.add(SettingsItem(
                LocaleUtils.getString(R.string.settings_user_agreement_button),
                startIconRes = R.drawable.np_user,
                screenTag = "tag_fragment_terms",
                screenParam = 2))

        list.add(SettingsItem(
                LocaleUtils.getString(R.string.settings_privacy_policy_button),
                startIconRes = R.drawable.group_19_1,
                screenTag = "tag_fragment_terms",
                screenParam = 1))

        return list
    }

    companion object
}
