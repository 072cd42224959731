/* Stand-in for TalkingData's TCAgent, which is not served: it logs each call. */
package com.tendcloud.tenddata

import android.content.Context
import android.util.Log

object TCAgent {
    private const val TAG = "TCAgent"

    fun init(context: Context, appId: String, channel: String) {
        Log.i(TAG, "init $appId $channel")
    }

    /**
     * Only logs the flag; TalkingData's real agent would begin reporting uncaught exceptions.
     */
    fun setReportUncaughtExceptions(report: Boolean) {
        Log.i(TAG, "setReportUncaughtExceptions $report")
    }

    fun onPageStart(context: Context, pageName: String) {
        Log.i(TAG, "onPageStart $pageName")
    }

    fun onPageEnd(context: Context, pageName: String) {
        Log.i(TAG, "onPageEnd $pageName")
    }
}
