/*
 * Base class for actions that need the hosting FBReaderActivity, for example as a context, in
 * addition to the FBReaderApp.
 */
package org.geometerplus.android.fbreader.action

import org.geometerplus.android.fbreader.FBReaderActivity
import org.geometerplus.fbreader.fbreader.FBAction
import org.geometerplus.fbreader.fbreader.FBReaderApp

abstract class FBAndroidAction(activity: FBReaderActivity, fbreader: FBReaderApp) : FBAction(fbreader) {
    protected val baseActivity: FBReaderActivity


    init {
        baseActivity = activity
    }

}
