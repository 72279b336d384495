package app.allabout.me

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: the real App and its launcher activity against the server stand-in;
 * prints the texts of the first screen that the app opens and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DevServerApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    @Test
    fun start() {
        val activity = AppRun.launch()
        println("Screen: " + activity.javaClass.name)
        AppRun.texts(activity.window.decorView).forEach { println("  " + it) }
        val png = File("target/start-screen.png")
        AppRun.screenshot(activity, png)
        println("Screenshot: " + png.absolutePath)
    }
}
