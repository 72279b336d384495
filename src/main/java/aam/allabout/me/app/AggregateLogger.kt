package aam.allabout.me.app

import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.LogStrategy

/**
 * Hands every log line, unformatted, to each of the loggers in turn.
 */
class AggregateLogger(private vararg val loggers: LogStrategy) : FormatStrategy {

    override fun log(priority: Int, tag: String?, message: String) {
        loggers.forEach { it.log(priority, tag, message) }
    }
}
