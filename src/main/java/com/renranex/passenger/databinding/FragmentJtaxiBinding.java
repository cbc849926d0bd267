/*
 * Declares the typed binding for the fragment_jtaxi layout: the eight views it exposes, two
 * bindable variables (a click listener and a MainViewModel), and static factories that inflate or
 * bind that layout. Storing the variables and turning them into view updates is left to an
 * abstract setter implemented by a subclass. The getters only return the protected fields.
 */
package com.renranex.passenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renranex.passenger.R;
import com.renranex.passenger.viewmodel.MainViewModel;

public abstract class FragmentJtaxiBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCall;

  @NonNull
  public final TextView tvDemand;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTime;

  /**
   * Protected so that the subclass setter can store it. Null until setOnClickListener runs.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass will track. The views are
   * stored in the order the subclass passes them.
   */
  protected FragmentJtaxiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCall, TextView tvDemand, TextView tvEnd, TextView tvMode, TextView tvNum,
      TextView tvPrice, TextView tvStart, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCall = btnCall;
    this.tvDemand = tvDemand;
    this.tvEnd = tvEnd;
    this.tvMode = tvMode;
    this.tvNum = tvNum;
    this.tvPrice = tvPrice;
    this.tvStart = tvStart;
    this.tvTime = tvTime;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component. When attachToRoot is true, the inflated layout is
   * added to root.
   */
  @NonNull
  public static FragmentJtaxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJtaxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentJtaxiBinding>inflateInternal(inflater, R.layout.fragment_jtaxi, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, again through the default component.
   */
  @NonNull
  public static FragmentJtaxiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJtaxiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentJtaxiBinding>inflateInternal(inflater, R.layout.fragment_jtaxi, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_jtaxi, rather than creating a new one.
   */
  public static FragmentJtaxiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJtaxiBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentJtaxiBinding)bind(component, view, R.layout.fragment_jtaxi);
  }
}
