/*
 * Named views for layouts that behave just like the platform Switch and TextView and add nothing
 * of their own.
 */
package com.lanlatra.basic.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Switch
import android.widget.TextView

/** An on/off switch that tells its listener of each change. */
class SwitchButton(context: Context, attrs: AttributeSet?) : Switch(context, attrs)

class SimpleTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
