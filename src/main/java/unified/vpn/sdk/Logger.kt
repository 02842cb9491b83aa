/*
 * Logs info messages to android.util.Log under one fixed tag; String.format runs only when
 * arguments are given.
 */
package unified.vpn.sdk

import android.util.Log

class Logger private constructor(private val tag: String) {

    fun info(format: String, vararg args: Any?) {
        Log.i(tag, if (args.isEmpty()) format else String.format(format, *args))
    }

    companion object {
        fun create(tag: String): Logger = Logger(tag)
    }
}
