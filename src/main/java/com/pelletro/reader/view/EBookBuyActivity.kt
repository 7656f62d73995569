/*
 * Declares an activity with no members of its own beyond BaseActivity.
 */
package com.pelletro.reader.view

import com.brarator.citicacademybase.BaseActivity

class EBookBuyActivity: BaseActivity() {

}
