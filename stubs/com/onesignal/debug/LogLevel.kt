// Stand-in for the OneSignal push SDK's debug settings (not served here): a log level that is
// kept and used for nothing.
package com.onesignal.debug

enum class LogLevel { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

interface IDebugManager {
    var logLevel: LogLevel
}
