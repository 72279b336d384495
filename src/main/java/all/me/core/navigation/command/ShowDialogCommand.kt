package all.me.core.navigation.command

import androidx.fragment.app.Fragment
import d.a.a.b.c_2

/**
 * A null targetFragment skips setTargetFragment, so requestCode then goes unused.
 */
data class ShowDialogCommand(val screenTag: String, val targetFragment: Fragment?, val requestCode: Int, val params: Any?) : c_2 {
    override fun toString() =
        "ShowDialog(screenTag=$screenTag, targetFragment=$targetFragment, requestCode=$requestCode, params=$params)"
}
