/*
 * Binds a ride-request screen's views to a MainViewModel and a click listener, keeping the text
 * views, a call button and a price row in step with seven LiveData values. Setters and LiveData
 * change callbacks only set bits in mDirtyFlags under the object's lock and ask for a rebind.
 * executeBindings later copies and clears those bits and updates just the views whose bits are
 * set. Bits 0x1 to 0x40 stand for the seven LiveData slots, 0x80 for the listener, 0x100 for the
 * view model and 0x200 for a full refresh. When a value is absent, the matching text view shows a
 * placeholder and the price row is hidden.
 */
package com.renranex.passenger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renranex.passenger.R;

/**
 * Each mask in executeBindings ORs a value's own bit with 0x100 and 0x200. For example, 0x301 is
 * endPoi plus the view model plus a full refresh, so replacing the view model or invalidating
 * redraws everything that depends on it.
 */
public class FragmentJtaxiBindingImpl extends FragmentJtaxiBinding  {

    /**
     * Null means the layout has no included sub-layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null means no view is looked up by id alone; all ten views come from tagged positions in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are fixed at class load and shared by every instance.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The row that holds the price; its visibility follows whether a price is present.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: collects the ten tagged views under root into an array and hands it to
     * the private constructor.
     */
    public FragmentJtaxiBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 is the number of view slots filled, indexed 0 to 9 as cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[0] is the root ConstraintLayout, bindings[7] is the price row and bindings[9] is
     * the call button. The remaining indices fill the seven named TextViews in the order the
     * superclass constructor expects.
     */
    private FragmentJtaxiBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the count of observed-field slots, matching the localFieldId values 0 to 6
        // handled in onFieldChange and registered in executeBindings.
        super(bindingComponent, root, 7
            , (android.widget.Button) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Tags are cleared after lookup so they do not linger on the views once they are mapped.
        this.btnCall.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.tvDemand.setTag(null);
        this.tvEnd.setTag(null);
        this.tvMode.setTag(null);
        this.tvNum.setTag(null);
        this.tvPrice.setTag(null);
        this.tvStart.setTag(null);
        this.tvTime.setTag(null);
        // Links the root view back to this binding object.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view, even before any
        // setter is called.
        invalidateAll();
    }

    /**
     * Forces a full refresh. 0x200 is part of every mask used in executeBindings, so one bit
     * reaches all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending bits are replaced, which loses nothing
                // because 0x200 already covers them all.
                mDirtyFlags = 0x200L;
        }
        // Schedules executeBindings to run; it does not bind synchronously here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, means a bind pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The BR ids match notifyPropertyChanged in the setters. Any other id leaves state alone and
     * returns false. A value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The BR ids are compared in turn. Only the first matching branch runs, and the cast
        // happens inside the setter call.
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
     * The listener is stored before its bit is set. A bind pass that sees bit 0x80 therefore also
     * reads the new value.
     */
    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // 0x80 only feeds the mask 0x280, so a new listener re-attaches click handlers without
            // re-reading any LiveData.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(com.renranex.passenger.BR.onClickListener);
        // Without this request the new listener would not reach the views until some other change
        // triggered a rebind.
        super.requestRebind();
    }
    /**
     * Replacing the view model sets 0x100, which every LiveData mask contains. The next pass
     * re-reads and re-registers all seven LiveData from the new model.
     */
    @Override
    public void setViewModel(@Nullable com.renranex.passenger.viewmodel.MainViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(com.renranex.passenger.BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData changes. localFieldId is the slot number given to
     * updateLiveDataRegistration, so slot 0 is endPoi and slot 6 is selectedDemand. The return
     * value says whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cast in each case depends on the slot numbers used in executeBindings staying in
        // step with this switch.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEndPoi(((androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PoiInfo>) object), fieldId);
            case 1 :
                return onChangeViewModelPrice(((androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PriceModel>) object), fieldId);
            case 2 :
                return onChangeViewModelStartPoi(((androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PoiInfo>) object), fieldId);
            case 3 :
                return onChangeViewModelSelectedDate(((androidx.lifecycle.MutableLiveData<java.util.Date>) object), fieldId);
            case 4 :
                return onChangeViewModelSelectedMode(((androidx.lifecycle.MutableLiveData<java.lang.String>) object), fieldId);
            case 5 :
                return onChangeViewModelSelectedPerson(((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object), fieldId);
            case 6 :
                return onChangeViewModelSelectedDemand(((androidx.lifecycle.MutableLiveData<java.lang.String>) object), fieldId);
        }
        // An unknown slot changes no state and asks for no rebind.
        return false;
    }
    /**
     * Slot 0: sets endPoi's bit 0x1. The remaining six handlers follow the same pattern with bits
     * 0x2 through 0x40.
     */
    private boolean onChangeViewModelEndPoi(androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PoiInfo> ViewModelEndPoi, int fieldId) {
        // Only fieldId 0 counts as a change here; any other id returns false and leaves the flags
        // untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 price maps to bit 0x2. Its mask 0x302 drives the call button, the price row and
     * tvPrice together.
     */
    private boolean onChangeViewModelPrice(androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PriceModel> ViewModelPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStartPoi(androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PoiInfo> ViewModelStartPoi, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedDate(androidx.lifecycle.MutableLiveData<java.util.Date> ViewModelSelectedDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedMode(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSelectedMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedPerson(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSelectedPerson, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedDemand(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSelectedDemand, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads each dirty source once and writes only the views whose masks match. For example, if
     * only price changed (0x2), just the 0x302 blocks run. If only the listener changed (0x80),
     * the first large block is skipped and only the 0x280 block runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The copy and clear happen together under the lock. A change that arrives during this
        // pass sets fresh bits for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEndPoiGetValueString = null;
        boolean viewModelEndPoiGetValueNull = false;
        com.renranex.passenger.model.PriceModel viewModelPriceGetValue = null;
        boolean viewModelPriceGetValueNotNull = false;
        int viewModelPriceGetValueViewVISIBLEViewINVISIBLE = 0;
        java.lang.String viewModelStartPoiGetValueString = null;
        boolean viewModelStartPoiGetValueNull = false;
        java.util.Date viewModelTimeGetValue = null;
        boolean viewModelTimeGetValueNull = false;
        java.lang.String viewModelModeGetValue = null;
        boolean viewModelModeGetValueNull = false;
        java.lang.String viewModelPersonGetValueToString = null;
        boolean viewModelPersonGetValueNull = false;
        java.lang.String viewModelDemandGetValueToString = null;
        boolean viewModelDemandGetValueNull = false;

        // These hold the final text per view, after the placeholder choice further down.
        java.lang.String viewModelEndPoiCase2 = null;
        java.lang.String viewModelStartPoiGetValueNull1 = null;
        // either the selected date or the placeholder text
        java.lang.Object viewModelTimeText = null;
        java.lang.String viewModelModeGetValueString = null;
        java.lang.String viewModelDemandText = null;

        // Fields are read once into locals so the whole pass uses one consistent listener and view
        // model.
        android.view.View.OnClickListener onClickListener = mOnClickListener;
        com.renranex.passenger.viewmodel.MainViewModel viewModel = mViewModel;

        // 0x37f is every bit except the listener's 0x80. A listener-only change therefore skips
        // all LiveData reads.
        if ((dirtyFlags & 0x37fL) != 0) {

            // A null view model leaves the LiveData null, so the title stays null and the
            // placeholder path is taken.
            if ((dirtyFlags & 0x301L) != 0) {
                androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PoiInfo> viewModelEndPoi = null;
                com.renranex.passenger.model.PoiInfo viewModelEndPoiGetValue = null;
                if (viewModel != null) {
                    // read viewModel.endPoi
                    viewModelEndPoi = viewModel.getEndPoi();
                }
                // Re-registering on every pass keeps slot 0 observing whichever LiveData the
                // current view model holds, including after setViewModel swaps models.
                updateLiveDataRegistration(0, viewModelEndPoi);

                if (viewModelEndPoi != null) {
                    // read viewModel.endPoi.getValue()
                    viewModelEndPoiGetValue = viewModelEndPoi.getValue();
                }
                // Both a missing PoiInfo and a PoiInfo with a null title end up as a null string,
                // and both show the placeholder.
                if (viewModelEndPoiGetValue != null) {
                    // read viewModel.endPoi.getValue().getTitle()
                    viewModelEndPoiGetValueString = viewModelEndPoiGetValue.getTitle();
                }

                // read (viewModel.endPoi.getValue().getTitle()) == (null)
                viewModelEndPoiGetValueNull = ((viewModelEndPoiGetValueString) == (null));
                // The extra high bits are set only in the local copy and record which branch of
                // the null check was taken. They never reach mDirtyFlags.
                if((dirtyFlags & 0x301L) != 0) {
                    if(viewModelEndPoiGetValueNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
            }

            // The price value itself is kept outside this block because bindPrice later receives
            // it, possibly null.
            if ((dirtyFlags & 0x302L) != 0) {
                androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PriceModel> viewModelPriceLiveData = null;
                if (viewModel != null) {
                    // read viewModel.price
                    viewModelPriceLiveData = viewModel.getPrice();
                }
                // Slot 1 must match case 1 in onFieldChange.
                updateLiveDataRegistration(1, viewModelPriceLiveData);

                if (viewModelPriceLiveData != null) {
                    // read viewModel.price.getValue()
                    viewModelPriceGetValue = viewModelPriceLiveData.getValue();
                }

                // read (viewModel.price.getValue()) != (null)
                viewModelPriceGetValueNotNull = (viewModelPriceGetValue) != (null);
                // The same null check drives three outputs: the button's enabled state, the row's
                // visibility and the value given to bindPrice.
                if((dirtyFlags & 0x302L) != 0) {
                    if(viewModelPriceGetValueNotNull) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                // read (viewModel.price.getValue()) != (null) ? View.VISIBLE : View.INVISIBLE
                viewModelPriceGetValueViewVISIBLEViewINVISIBLE = ((viewModelPriceGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }

            // Mirrors the endPoi block for startPoi in slot 2 with mask 0x304.
            if ((dirtyFlags & 0x304L) != 0) {
                androidx.lifecycle.MutableLiveData<com.renranex.passenger.model.PoiInfo> viewModelStartPoi = null;
                com.renranex.passenger.model.PoiInfo viewModelStartPoiGetValue = null;
                if (viewModel != null) {
                    // read viewModel.startPoi
                    viewModelStartPoi = viewModel.getStartPoi();
                }
                updateLiveDataRegistration(2, viewModelStartPoi);

                if (viewModelStartPoi != null) {
                    // read viewModel.startPoi.getValue()
                    viewModelStartPoiGetValue = viewModelStartPoi.getValue();
                }
                if (viewModelStartPoiGetValue != null) {
                    // read viewModel.startPoi.getValue().getTitle()
                    viewModelStartPoiGetValueString = viewModelStartPoiGetValue.getTitle();
                }

                // read (viewModel.startPoi.getValue().getTitle()) == (null)
                viewModelStartPoiGetValueNull = ((viewModelStartPoiGetValueString) == (null));
                if((dirtyFlags & 0x304L) != 0) {
                    if(viewModelStartPoiGetValueNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }

            // selectedDate keeps its Date type rather than being turned into a string. It is
            // handed to bindDate, which gets either this Date or a String.
            if ((dirtyFlags & 0x308L) != 0) {
                androidx.lifecycle.MutableLiveData<java.util.Date> viewModelTime = null;
                if (viewModel != null) {
                    // read viewModel.selectedDate
                    viewModelTime = viewModel.getSelectedDate();
                }
                updateLiveDataRegistration(3, viewModelTime);

                if (viewModelTime != null) {
                    // read viewModel.selectedDate.getValue()
                    viewModelTimeGetValue = viewModelTime.getValue();
                }

                // read (viewModel.selectedDate.getValue()) == (null)
                viewModelTimeGetValueNull = ((viewModelTimeGetValue) == (null));
                if((dirtyFlags & 0x308L) != 0) {
                    if(viewModelTimeGetValueNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }

            // selectedMode is already a String, so only a null value leads to the placeholder.
            if ((dirtyFlags & 0x310L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelMode = null;
                if (viewModel != null) {
                    // read viewModel.selectedMode
                    viewModelMode = viewModel.getSelectedMode();
                }
                updateLiveDataRegistration(4, viewModelMode);

                if (viewModelMode != null) {
                    // read viewModel.selectedMode.getValue()
                    viewModelModeGetValue = viewModelMode.getValue();
                }

                // read (viewModel.selectedMode.getValue()) == (null)
                viewModelModeGetValueNull = ((viewModelModeGetValue) == (null));
                if((dirtyFlags & 0x310L) != 0) {
                    if(viewModelModeGetValueNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }

            // Person counts are turned to text with Integer.toString; a value of 3 becomes "3",
            // while a null Integer leads to the persons_num placeholder.
            if ((dirtyFlags & 0x320L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelPerson = null;
                java.lang.Integer viewModelPersonGetValue = null;
                if (viewModel != null) {
                    // read viewModel.selectedPerson
                    viewModelPerson = viewModel.getSelectedPerson();
                }
                updateLiveDataRegistration(5, viewModelPerson);

                if (viewModelPerson != null) {
                    // read viewModel.selectedPerson.getValue()
                    viewModelPersonGetValue = viewModelPerson.getValue();
                }
                // toString is only called on a non-null Integer, which avoids a
                // NullPointerException on an empty LiveData.
                if (viewModelPersonGetValue != null) {
                    // read viewModel.selectedPerson.getValue().toString()
                    viewModelPersonGetValueToString = viewModelPersonGetValue.toString();
                }

                // read (viewModel.selectedPerson.getValue().toString()) == (null)
                viewModelPersonGetValueNull = ((viewModelPersonGetValueToString) == (null));
                if((dirtyFlags & 0x320L) != 0) {
                    if(viewModelPersonGetValueNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
            }

            // selectedDemand is a String, so toString returns the same text. Only a null value
            // changes the outcome.
            if ((dirtyFlags & 0x340L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDemand = null;
                java.lang.String viewModelDemandGetValue = null;
                if (viewModel != null) {
                    // read viewModel.selectedDemand
                    viewModelDemand = viewModel.getSelectedDemand();
                }
                updateLiveDataRegistration(6, viewModelDemand);

                if (viewModelDemand != null) {
                    // read viewModel.selectedDemand.getValue()
                    viewModelDemandGetValue = viewModelDemand.getValue();
                }
                // The null check here guards the toString call in the next step.
                if (viewModelDemandGetValue != null) {
                    // read viewModel.selectedDemand.getValue().toString()
                    viewModelDemandGetValueToString = viewModelDemandGetValue.toString();
                }

                // read (viewModel.selectedDemand.getValue().toString()) == (null)
                viewModelDemandGetValueNull = ((viewModelDemandGetValueToString) == (null));
                if((dirtyFlags & 0x340L) != 0) {
                    if(viewModelDemandGetValueNull) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
        }
        // The placeholders are resolved from each target view's own Resources. The view's context
        // then decides which localized string appears.
        if ((dirtyFlags & 0x304L) != 0) {
                // read (viewModel.startPoi.getValue().getTitle()) == (null) ? @string/get_location : viewModel.startPoi.getValue().getTitle()
                viewModelStartPoiGetValueNull1 = ((viewModelStartPoiGetValueNull) ? (tvStart.getResources().getString(R.string.get_location)) : (viewModelStartPoiGetValueString));
        }
        if ((dirtyFlags & 0x301L) != 0) {
                // read (viewModel.endPoi.getValue().getTitle()) == (null) ? @string/select_end : viewModel.endPoi.getValue().getTitle()
                viewModelEndPoiCase2 = ((viewModelEndPoiGetValueNull) ? (tvEnd.getResources().getString(R.string.select_end)) : (viewModelEndPoiGetValueString));
        }
        // viewModelTimeText is an Object because it holds either the select_date String or the
        // Date itself.
        if ((dirtyFlags & 0x308L) != 0) {
                // read (viewModel.selectedDate.getValue()) == (null) ? @string/select_date : viewModel.selectedDate.getValue()
                viewModelTimeText = (viewModelTimeGetValueNull) ? (tvTime.getResources().getString(R.string.select_date)) : (viewModelTimeGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
                // read (viewModel.selectedMode.getValue()) == (null) ? @string/select_mode : viewModel.selectedMode.getValue()
                viewModelModeGetValueString = ((viewModelModeGetValueNull) ? (tvMode.getResources().getString(R.string.select_mode)) : (viewModelModeGetValue));
        }
        if ((dirtyFlags & 0x320L) != 0) {
                // read (viewModel.selectedPerson.getValue().toString()) == (null) ? @string/persons_num : viewModel.selectedPerson.getValue().toString()
                viewModelPersonGetValueToString = ((viewModelPersonGetValueNull) ? (tvNum.getResources().getString(R.string.persons_num)) : (viewModelPersonGetValueToString));
        }
        // Unlike the other placeholders, this one is a fixed literal rather than a string
        // resource, so it does not change with the resource locale.
        if ((dirtyFlags & 0x340L) != 0) {
                // read (viewModel.selectedDemand.getValue().toString()) == (null) ? default demand text : viewModel.selectedDemand.getValue().toString()
                viewModelDemandText = ((viewModelDemandGetValueNull) ? ("\u51fa\u884c\u8981\u6c42") : (viewModelDemandGetValueToString));
        }
        // Runs only when the price slot, the view model or a full refresh is dirty.
        if ((dirtyFlags & 0x302L) != 0) {
            // Only when a price exists is the call button enabled and the row shown. INVISIBLE keeps
            // the row's space in the layout.
            this.btnCall.setEnabled(viewModelPriceGetValueNotNull);
            this.mboundView7.setVisibility(viewModelPriceGetValueViewVISIBLEViewINVISIBLE);
            // The price may be null here; bindPrice receives it as is.
            com.renranex.passenger.ui.adapter.BindingAdaptersKt.bindPrice(this.tvPrice, viewModelPriceGetValue);
        }
        // The single listener is attached to seven views, so it receives the clicked View to tell
        // them apart. A null listener is passed through unchanged.
        if ((dirtyFlags & 0x280L) != 0) {
            this.btnCall.setOnClickListener(onClickListener);
            this.tvDemand.setOnClickListener(onClickListener);
            this.tvEnd.setOnClickListener(onClickListener);
            this.tvMode.setOnClickListener(onClickListener);
            this.tvNum.setOnClickListener(onClickListener);
            this.tvStart.setOnClickListener(onClickListener);
            this.tvTime.setOnClickListener(onClickListener);
        }
        // Each text write below uses the same mask that computed its value. A view is written only
        // in a pass where its local variable was filled.
        if ((dirtyFlags & 0x340L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDemand, viewModelDemandText);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEnd, viewModelEndPoiCase2);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMode, viewModelModeGetValueString);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNum, viewModelPersonGetValueToString);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStart, viewModelStartPoiGetValueNull1);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // bindDate is used instead of setText because the value may be a Date rather than
            // text.
            com.renranex.passenger.ui.adapter.BindingAdaptersKt.bindDate(this.tvTime, viewModelTimeText);
        }
    }
}
