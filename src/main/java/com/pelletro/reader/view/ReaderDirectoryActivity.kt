/*
 * Declares an empty activity that only inherits BaseActivity's behaviour.
 */
package com.pelletro.reader.view

import com.brarator.citicacademybase.BaseActivity

class ReaderDirectoryActivity:BaseActivity() {

}
