package com.brarator.citicacademybase.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical list layout of the media lists.
 */
open class CiticLinearLayoutManager(context: Context) : LinearLayoutManager(context)
