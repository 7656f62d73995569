/*
 * RecyclerView scroll listener that hands each scroll to Glide's ListPreloader through a
 * RecyclerToListViewScrollListener adapter, so images for upcoming items are requested before they
 * are shown. The Activity, FragmentActivity and Fragment constructors only get a RequestManager
 * from Glide.with and delegate to the primary constructor, which builds the preloader. maxPreload
 * limits how many items ahead are loaded.
 */
package com.pelletro.net.glide

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestManager
import com.bumptech.glide.integration.recyclerview.RecyclerToListViewScrollListener

class RecyclerViewPreloader<T> : RecyclerView.OnScrollListener {

    private val recyclerScrollListener: RecyclerToListViewScrollListener

    /**
     * Both the preloader and its adapter are created once here and reused for every scroll event.
     */
    constructor(requestManager: RequestManager, preloadModelProvider: ListPreloader.PreloadModelProvider<T>, preloadDimensionProvider: ListPreloader.PreloadSizeProvider<T>, maxPreload: Int) {
        val listPreloader = ListPreloader(requestManager, preloadModelProvider, preloadDimensionProvider, maxPreload)
        recyclerScrollListener = RecyclerToListViewScrollListener(listPreloader)
    }

    constructor(activity: Activity, preloadModelProvider: ListPreloader.PreloadModelProvider<T>, preloadDimensionProvider: ListPreloader.PreloadSizeProvider<T>, maxPreload: Int) : this(Glide.with(activity), preloadModelProvider, preloadDimensionProvider, maxPreload)
    constructor(fragmentActivity: FragmentActivity, preloadModelProvider: ListPreloader.PreloadModelProvider<T>, preloadDimensionProvider: ListPreloader.PreloadSizeProvider<T>, maxPreload: Int) : this(Glide.with(fragmentActivity), preloadModelProvider, preloadDimensionProvider, maxPreload)
    constructor(fragment: Fragment, preloadModelProvider: ListPreloader.PreloadModelProvider<T>, preloadDimensionProvider: ListPreloader.PreloadSizeProvider<T>, maxPreload: Int) : this(Glide.with(fragment), preloadModelProvider, preloadDimensionProvider, maxPreload)

    /**
     * Only onScrolled is forwarded; scroll-state changes are not passed on.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerScrollListener.onScrolled(recyclerView, dx, dy)
    }
}
