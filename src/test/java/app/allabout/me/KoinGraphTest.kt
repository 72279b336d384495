/*
 * Resolves every presenter definition in the running Koin root scope and fails with one line for
 * each presenter that cannot be built.
 */
package app.allabout.me

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Issue 8: with the real App started, every presenter that a screen asks Koin for resolves, with all it depends on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
class KoinGraphTest {
    @Test
    fun everyPresenterResolves() {
        val koin = GlobalContext.get().koin
        val presenters = koin.rootScope.beanRegistry.getAllDefinitions().filter { "Presenter" in it.primaryType.java.name }
        // Guards against a filter matching almost nothing, which would let the empty check pass
        // trivially.
        assertTrue(presenters.size > 100)
        // Each failure keeps the deepest cause, found by following getCause to its end.
        val failures = presenters.mapNotNull { definition ->
            try {
                koin.get<Any>(definition.primaryType, definition.qualifier, null)
                null
            } catch (e: Exception) {
                "${definition.primaryType.java.name}: ${generateSequence(e as Throwable) { it.cause }.last()}"
            }
        }
        // Comparing with an empty string puts every failure into the assertion message.
        assertEquals("", failures.joinToString("\n"))
    }
}
