package all.me.core.ui.base.fragment

import all.me.core.ui.base.presenter.Presenter
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import org.koin.core.context.GlobalContext
import kotlin.reflect.KClass

/**
 * A dialog fragment with a presenter taken from Koin by presenterClass: the presenter lives from
 * onCreate to onDestroy and holds the view from onViewCreated to onDestroyView.
 */
abstract class BaseDialogFragment<V, P : Presenter<V>> : DialogFragment(), BaseFragmentView {

    abstract val presenterClass: KClass<P>

    lateinit var presenter: P

    /**
     * An empty tag is not tracked as a screen.
     */
    open val logTag: String = ""

    val contentView: View
        get() = requireView()

    protected abstract fun getLayoutResId(): Int

    /**
     * With keyboard support the dialog window resizes for the keyboard.
     */
    open fun isKeyboardSupported(): Boolean = false

    /**
     * Runs once per fragment, after the presenter is made and before it sees the view.
     */
    open fun onPresenterCreated() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = GlobalContext.get().koin.get(presenterClass, null, null)
        onPresenterCreated()
        savedInstanceState?.let { presenter.onCreate(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutResId(), container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isKeyboardSupported()) {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        presenter.attachView(this as V)
        presenter.onReady()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun getHostActivity(): Activity = requireActivity()

    override fun onRetry() {}
}
