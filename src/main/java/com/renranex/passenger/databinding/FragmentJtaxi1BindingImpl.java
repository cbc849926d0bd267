/*
 * Keeps a fragment screen in sync with a view model. It shows the start point, end point and date
 * held in three LiveData fields as text, shows each field's delete button only while that field
 * holds a value, and wires one click listener to seven views. Setters and LiveData callbacks OR
 * bits into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and redraws only the sections whose bits are set. The constructor ends with
 * invalidateAll so that the first pass fills every view.
 */
package com.renranex.passenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renranex.passenger.R;

public class FragmentJtaxi1BindingImpl extends FragmentJtaxi1Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that carry no binding expression to slots 8 to 11 of the bindings array. Slots 0
     * to 7 hold the root and the views that do carry expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_routes, 8);
        sViewsWithIds.put(R.id.spi_filter, 9);
        sViewsWithIds.put(R.id.swipe_layout, 10);
        sViewsWithIds.put(R.id.rv_routes, 11);
    }
    /**
     * Root coordinator layout, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // bits 0-2: live data fields, 3: onClickListener, 4: viewModel, 5: invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentJtaxi1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, covering slots 0 to 11 used by the cast list
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentJtaxi1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields: ids 0, 1 and 2 used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tags that mapBindings used to locate these views are cleared once the views have
        // been captured.
        this.btnDateDelete.setTag(null);
        this.btnEndDelete.setTag(null);
        this.btnStartDelete.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDate.setTag(null);
        this.tvEnd.setTag(null);
        this.tvPrice.setTag(null);
        this.tvStart.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so every view gets its initial text, visibility and
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only bit 5 is enough because every section mask in executeBindings
                // (0x31, 0x32, 0x34, 0x28) includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change is waiting for executeBindings, which zeroes the flags when it
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown variable ids return false, so the caller can tell that the variable does not
        // belong to this layout.
        boolean variableSet = true;
        if (com.renranex.passenger.BR.onClickListener == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (com.renranex.passenger.BR.viewModel == variableId) {
            setViewModel((com.renranex.passenger.viewmodel.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 3 only feeds the 0x28 section, so changing the listener reapplies the click handlers
     * without touching text or visibility.
     */
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.renranex.passenger.BR.onClickListener);
        super.requestRebind();
    }
    /**
     * Bit 4 appears in 0x31, 0x32 and 0x34 but not in 0x28. A new view model therefore makes all
     * three LiveData sections re-read and re-register, while listeners are left alone.
     */
    public void setViewModel(@Nullable com.renranex.passenger.viewmodel.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(com.renranex.passenger.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is the start point, 1
        // the date, 2 the end point. Any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOutCityStartPoi((androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.AddressModel>) object, fieldId);
            case 1 :
                return onChangeViewModelOutCityDate((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelOutCityEndPoi((androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.AddressModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOutCityStartPoi(androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.AddressModel> ViewModelOutCityStartPoi, int fieldId) {
        // Only fieldId 0 marks the field dirty and returns true to ask for a rebind. Other ids
        // return false and are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOutCityDate(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelOutCityDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOutCityEndPoi(androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.AddressModel> ViewModelOutCityEndPoi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits and leads to another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        com.renranex.passenger.viewmodel.MainViewModel viewModel = mViewModel;
        java.lang.String viewModelOutCityStartPoiAddName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelOutCityDate2 = null;
        java.lang.String viewModelOutCityEndPoiAddName = null;
        java.lang.String viewModelOutCityDate2Str = null;
        androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.AddressModel> viewModelOutCityEndPoi = null;
        androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.AddressModel> viewModelOutCityStartPoi = null;
        boolean viewModelOutCityStartPoiAddNameJavaLangObjectNull = false;
        boolean viewModelOutCityEndPoiAddNameJavaLangObjectNull = false;
        boolean viewModelOutCityDate2StrJavaLangObjectNull = false;
        int viewModelOutCityStartPoi1JavaLangObjectNullViewVISIBLEViewINVISIBLE = 0;
        int viewModelOutCityEndPoi1JavaLangObjectNullViewVISIBLEViewINVISIBLE = 0;
        int viewModelOutCityDate2StrJavaLangObjectNullViewVISIBLEViewINVISIBLE = 0;
        com.renranex.passenger.model.AddressModel viewModelOutCityEndPoi1 = null;
        com.renranex.passenger.model.AddressModel viewModelOutCityStartPoi1 = null;

        // 0x37 covers bits 0, 1, 2, 4 and 5: any LiveData change, a new view model or a full
        // invalidate.
        if ((dirtyFlags & 0x37L) != 0) {

                // Example: a start-point change sets 0x1, and 0x1 & 0x31 is nonzero. Because 0x1 &
                // 0x32 and 0x1 & 0x34 are both zero, the date and end-point views stay untouched.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.outCityStartPoi
                        viewModelOutCityStartPoi = viewModel.getOutCityStartPoi();
                    }
                    // Registration happens even when the LiveData is null (no view model),
                    // replacing any earlier one in slot 0. Later value changes then arrive through
                    // onFieldChange case 0.
                    updateLiveDataRegistration(0, viewModelOutCityStartPoi);

                    if (viewModelOutCityStartPoi != null) {
                        // read viewModel.outCityStartPoi.getValue()
                        viewModelOutCityStartPoi1 = viewModelOutCityStartPoi.getValue();
                    }

                    if (viewModelOutCityStartPoi1 != null) {
                        // read viewModel.outCityStartPoi.getValue().addName
                        viewModelOutCityStartPoiAddName = viewModelOutCityStartPoi1.getAddName();
                    }

                    // Button visibility depends on the AddressModel being present, while the text
                    // depends on addName. An AddressModel whose addName is null therefore shows
                    // the select_start_point placeholder next to a VISIBLE delete button.
                    boolean viewModelOutCityStartPoi1JavaLangObjectNull = (viewModelOutCityStartPoi1) != (null);
                    if ((dirtyFlags & 0x31L) != 0) {
                        if(viewModelOutCityStartPoi1JavaLangObjectNull) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }

                        // read (viewModel.outCityStartPoi.getValue().addName) == (null)
                        viewModelOutCityStartPoiAddNameJavaLangObjectNull = (viewModelOutCityStartPoiAddName) == (null);
                        // read (viewModel.outCityStartPoi.getValue()) != (null) ? View.VISIBLE : View.INVISIBLE
                        viewModelOutCityStartPoi1JavaLangObjectNullViewVISIBLEViewINVISIBLE = ((viewModelOutCityStartPoi1JavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                    if ((dirtyFlags & 0x31L) != 0) {
                        if(viewModelOutCityStartPoiAddNameJavaLangObjectNull) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                }

                // The date LiveData holds the display string itself, so its value serves directly
                // as the text and as the visibility test.
                if ((dirtyFlags & 0x32L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.outCityDate_2
                        viewModelOutCityDate2 = viewModel.getOutCityDateData();
                    }
                    // Slot 1 ties this LiveData to onFieldChange case 1 and bit 0x2.
                    updateLiveDataRegistration(1, viewModelOutCityDate2);

                    if (viewModelOutCityDate2 != null) {
                            // read viewModel.outCityDate_2.getValue()
                            viewModelOutCityDate2Str = viewModelOutCityDate2.getValue();
                    }

                        // read (viewModel.outCityDate_2.getValue()) != (null)
                        boolean viewModelOutCityDate2StrJavaLangObjectNull1 = (viewModelOutCityDate2Str) != (null);
                        // read (viewModel.outCityDate_2.getValue()) == (null)
                        viewModelOutCityDate2StrJavaLangObjectNull = (viewModelOutCityDate2Str) == (null);
                    if ((dirtyFlags & 0x32L) != 0) {
                        if(viewModelOutCityDate2StrJavaLangObjectNull1) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if ((dirtyFlags & 0x32L) != 0) {
                        if(viewModelOutCityDate2StrJavaLangObjectNull) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }

                        // read (viewModel.outCityDate_2.getValue()) != (null) ? View.VISIBLE : View.INVISIBLE
                        viewModelOutCityDate2StrJavaLangObjectNullViewVISIBLEViewINVISIBLE = ((viewModelOutCityDate2StrJavaLangObjectNull1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }

                // Mirrors the start-point section, using slot 2, bit 0x4 and the end-point views.
                if ((dirtyFlags & 0x34L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.outCityEndPoi
                        viewModelOutCityEndPoi = viewModel.getOutCityEndPoi();
                    }
                    updateLiveDataRegistration(2, viewModelOutCityEndPoi);

                        if (viewModelOutCityEndPoi != null) {
                            // read viewModel.outCityEndPoi.getValue()
                            viewModelOutCityEndPoi1 = viewModelOutCityEndPoi.getValue();
                        }

                        if (viewModelOutCityEndPoi1 != null) {
                            // read viewModel.outCityEndPoi.getValue().addName
                            viewModelOutCityEndPoiAddName = viewModelOutCityEndPoi1.getAddName();
                        }

                        boolean viewModelOutCityEndPoi1JavaLangObjectNull = (viewModelOutCityEndPoi1) != (null);
                        if ((dirtyFlags & 0x34L) != 0) {
                            if(viewModelOutCityEndPoi1JavaLangObjectNull) {
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x100L;
                            }
                        }

                            // read (viewModel.outCityEndPoi.getValue().addName) == (null)
                            viewModelOutCityEndPoiAddNameJavaLangObjectNull = (viewModelOutCityEndPoiAddName) == (null);
                            // read (viewModel.outCityEndPoi.getValue()) != (null) ? View.VISIBLE : View.INVISIBLE
                            viewModelOutCityEndPoi1JavaLangObjectNullViewVISIBLEViewINVISIBLE = ((viewModelOutCityEndPoi1JavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                        if ((dirtyFlags & 0x34L) != 0) {
                            if(viewModelOutCityEndPoiAddNameJavaLangObjectNull) {
                                    dirtyFlags |= 0x80L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                            }
                        }
                }
        }
        // The null fallbacks run after the reads above, swapping a null name or date for a
        // placeholder string from the matching view's resources.
        if ((dirtyFlags & 0x34L) != 0) {
                // read (viewModel.outCityEndPoi.getValue().addName == null) ? @string/select_end_point : viewModel.outCityEndPoi.getValue().addName
                viewModelOutCityEndPoiAddName = ((viewModelOutCityEndPoiAddNameJavaLangObjectNull) ? (this.tvEnd.getResources().getString(R.string.select_end_point)) : (viewModelOutCityEndPoiAddName));
        }
        if ((dirtyFlags & 0x31L) != 0) {
                // read (viewModel.outCityStartPoi.getValue().addName == null) ? @string/select_start_point : viewModel.outCityStartPoi.getValue().addName
                viewModelOutCityStartPoiAddName = ((viewModelOutCityStartPoiAddNameJavaLangObjectNull) ? (this.tvStart.getResources().getString(R.string.select_start_point)) : (viewModelOutCityStartPoiAddName));
        }
        if ((dirtyFlags & 0x32L) != 0) {
                // read (viewModel.outCityDate_2.getValue() == null) ? @string/select_date : viewModel.outCityDate_2.getValue()
                viewModelOutCityDate2Str = ((viewModelOutCityDate2StrJavaLangObjectNull) ? (this.tvDate.getResources().getString(R.string.select_date)) : (viewModelOutCityDate2Str));
        }
        // Runs when bit 3 (listener set) or bit 5 (invalidate all) is set. The same listener
        // serves all seven views, so telling them apart is left to the listener through the
        // clicked View.
        if ((dirtyFlags & 0x28L) != 0) {

            this.btnDateDelete.setOnClickListener(onClickListener);
            this.btnEndDelete.setOnClickListener(onClickListener);
            this.btnStartDelete.setOnClickListener(onClickListener);
            this.tvDate.setOnClickListener(onClickListener);
            this.tvEnd.setOnClickListener(onClickListener);
            this.tvPrice.setOnClickListener(onClickListener);
            this.tvStart.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // INVISIBLE rather than GONE keeps the button's space in the layout, so the row does
            // not shift when a date is set or cleared.
            this.btnDateDelete.setVisibility(viewModelOutCityDate2StrJavaLangObjectNullViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, viewModelOutCityDate2Str);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.btnEndDelete.setVisibility(viewModelOutCityEndPoi1JavaLangObjectNullViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEnd, viewModelOutCityEndPoiAddName);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.btnStartDelete.setVisibility(viewModelOutCityStartPoi1JavaLangObjectNullViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStart, viewModelOutCityStartPoiAddName);
        }
    }
}
