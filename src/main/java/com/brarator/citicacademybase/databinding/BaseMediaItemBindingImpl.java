/*
 * Concrete binding for base_media_item that pushes the item bean, the position text and the
 * background drawable into the row's views. Setters and bean change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, then updates only the views whose source bits are set. The item is the single
 * observed object (slot 0), so a change to its titleSelected or playProgress property marks
 * narrower bits than replacing the item does. Bit 0x40 is the full-refresh bit set by
 * invalidateAll, and every view mask includes it.
 */
package com.brarator.citicacademybase.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.brarator.citicacademybase.BR;
import com.brarator.citicacademybase.bean.MediaItemUIBaseBean;
import com.brarator.citicacademybase.theme.ThemeUtils;

public class BaseMediaItemBindingImpl extends BaseMediaItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public BaseMediaItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns an array of 8 views: index 0 is the root ConstraintLayout and
        // indices 1 to 7 are handed to the base constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BaseMediaItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single listener slot that setItem uses for the
        // observable item.
        super(bindingComponent, root, 1
            , (ImageView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (View) bindings[2]
            );
        // The tags mapBindings used to locate views are cleared; setRootTag then stores this
        // binding on the root so a later bind() can find it.
        this.ivFinish.setTag(null);
        this.lengthTv.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playTime.setTag(null);
        this.title.setTag(null);
        this.tvDot.setTag(null);
        this.tvPosition.setTag(null);
        this.vBg.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: only 0x40 remains, and every mask in executeBindings
                // contains it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((MediaItemUIBaseBean) variable);
        }
        else if (BR.position == variableId) {
            setPosition((String) variable);
        }
        else if (BR.themeUtils == variableId) {
            setThemeUtils((ThemeUtils) variable);
        }
        else if (BR.background == variableId) {
            setBackground((Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
        }

    public void setItem(@Nullable MediaItemUIBaseBean Item) {
        // Registers the new item in slot 0 so its later property changes arrive through
        // onFieldChange with local field ID 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 refreshes everything derived from the item: title, length, progress, finish
            // icon, dot and background.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setPosition(@Nullable String Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x2 drives only tvPosition (mask 0x42).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setThemeUtils(@Nullable ThemeUtils ThemeUtils) {
        // Only stores the value: no dirty bit and no notification, and executeBindings never reads
        // it, so changing it redraws nothing.
        this.mThemeUtils = ThemeUtils;
    }
    public void setBackground(@Nullable Drawable Background) {
        this.mBackground = Background;
        synchronized(this) {
            // Bit 0x8 is in the 0x59 mask, so a new drawable re-evaluates the selection test
            // before vBg is updated.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.background);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((MediaItemUIBaseBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(MediaItemUIBaseBean Item, int fieldId) {
        // BR._all means every property changed, so it is treated like replacing the item.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.titleSelected) {
            synchronized(this) {
                    // 0x10 reaches only the background branch (mask 0x59).
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.playProgress) {
            synchronized(this) {
                    // 0x20 reaches only the progress views (mask 0x61), leaving title and length
                    // untouched.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a setter that runs while
        // views are being written marks a fresh pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MediaItemUIBaseBean item = mItem;
        String position = mPosition;
        Drawable background = mBackground;
        boolean itemTitleSelected = false;
        String itemAudioLength = null;
        String itemTitleString = null;
        String itemPlayProgress = null;
        boolean itemPlayProgressFinished = false;
        boolean itemPlayProgressEmpty = false;
        int itemPlayProgressFinishedViewVISIBLEViewGONE = 0;
        int itemPlayProgressEmptyViewGONEViewVISIBLE = 0;

        // 0x79 combines every bit that requires reading the item; a position-only change (0x2)
        // skips this whole block.
        if ((dirtyFlags & 0x79L) != 0) {

            if ((dirtyFlags & 0x59L) != 0) {
                if (item != null) {
                    // read item.titleSelected
                    itemTitleSelected = item.getTitleSelected();
                }
                if((dirtyFlags & 0x59L) != 0) {
                    if(itemTitleSelected) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
            }

            // Title and length are re-read only on a new item or a full refresh, not on
            // titleSelected or playProgress changes.
            if ((dirtyFlags & 0x41L) != 0) {
                if (item != null) {
                    // read item.audioLength
                    itemAudioLength = item.getAudioLength();
                    // read item.titleString
                    itemTitleString = item.getTitleString();
                }
            }

            // With a null item or a null playProgress, the equals call on the literal yields false
            // and isEmpty is skipped, so ivFinish ends GONE and tvDot VISIBLE; an empty string
            // instead makes tvDot GONE.
            if ((dirtyFlags & 0x61L) != 0) {
                if (item != null) {
                    // read item.playProgress
                    itemPlayProgress = item.getPlayProgress();
                }

                // read ("已完成").equals(item.playProgress)
                itemPlayProgressFinished = ("已完成").equals(itemPlayProgress);
                if((dirtyFlags & 0x61L) != 0) {
                    if(itemPlayProgressFinished) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                if (itemPlayProgress != null) {
                    // read item.playProgress.isEmpty()
                    itemPlayProgressEmpty = itemPlayProgress.isEmpty();
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(itemPlayProgressEmpty) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                // read ("已完成").equals(item.playProgress) ? View.VISIBLE : View.GONE
                itemPlayProgressFinishedViewVISIBLEViewGONE = ((itemPlayProgressFinished) ? (View.VISIBLE) : (View.GONE));
                // read item.playProgress.isEmpty() ? View.GONE : View.VISIBLE
                itemPlayProgressEmptyViewGONEViewVISIBLE = ((itemPlayProgressEmpty) ? (View.GONE) : (View.VISIBLE));
            }
        }
        // the background is only shown for the selected item
        if ((dirtyFlags & 0x59L) == 0 || !itemTitleSelected) {
            // The null from the first condition never reaches a view, because vBg is written only
            // when the 0x59 bits are set; inside that case an unselected or null item clears vBg's
            // background.
            background = null;
        }

        if ((dirtyFlags & 0x61L) != 0) {
                this.ivFinish.setVisibility(itemPlayProgressFinishedViewVISIBLEViewGONE);
                TextViewBindingAdapter.setText(this.playTime, itemPlayProgress);
                this.tvDot.setVisibility(itemPlayProgressEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x41L) != 0) {
                TextViewBindingAdapter.setText(this.lengthTv, itemAudioLength);
                TextViewBindingAdapter.setText(this.title, itemTitleString);
        }
        if ((dirtyFlags & 0x42L) != 0) {
                TextViewBindingAdapter.setText(this.tvPosition, position);
        }
        if ((dirtyFlags & 0x59L) != 0) {
                ViewBindingAdapter.setBackground(this.vBg, background);
        }
    }
    /**
     * Starts with all bits set, so the binding counts as dirty until the constructor's
     * invalidateAll narrows it to 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
