/*
 * Short wrappers over Android resources; dp2px takes no context and always converts with the
 * App.getInstance() context.
 */
package core.app.basic.util

import android.content.Context
import androidx.core.content.ContextCompat
import app.basic.util.DisplayUtils
import com.lanlatra.basic.app.App

fun dp2px(dp: Float) = DisplayUtils.dpToPx(App.getInstance(), dp)

fun getColor(context: Context, id: Int) = ContextCompat.getColor(context, id)

fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels
