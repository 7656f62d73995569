/*
 * Holds token, uid, code, message and a theme colour string as nullable, mutable fields, and is
 * parcelable for passing between Android components.
 */
package com.pelletro.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserBean(var token: String? = "",
                    var uid: String? = "",
                    var code: String? = "",
                    var message: String? = "",
                    var themeColor: String? = "#FFE06843"
) : Parcelable
