package com.brarator.citicacademybase

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * A screen's presenter: the screen adds it to its lifecycle, so the presenter hears onDestroy and
 * the other lifecycle events it overrides.
 */
interface IBasePresenter : DefaultLifecycleObserver
