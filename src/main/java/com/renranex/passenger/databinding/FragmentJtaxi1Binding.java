/*
 * Declares the binding for the fragment_jtaxi1 layout: fields for its views with ids, two bindable
 * variables, and static factories that inflate the layout or bind an existing view. The class is
 * abstract. The concrete FragmentJtaxi1BindingImpl, which DataBinderMapperImpl creates for this
 * layout, supplies the setters and the constructor arguments. Each factory without a component
 * argument passes DataBindingUtil's default component to its deprecated twin, which does the work.
 */
package com.renranex.passenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renranex.passenger.R;
import com.renranex.passenger.viewmodel.MainViewModel;

public abstract class FragmentJtaxi1Binding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDateDelete;

  @NonNull
  public final ImageButton btnEndDelete;

  @NonNull
  public final ImageButton btnStartDelete;

  @NonNull
  public final LinearLayout llRoutes;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvRoutes;

  @NonNull
  public final Spinner spiFilter;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvStart;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  @Bindable
  protected MainViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The views are assigned once here, so each
   * field keeps the same view for the binding's life.
   */
  protected FragmentJtaxi1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnDateDelete, ImageButton btnEndDelete, ImageButton btnStartDelete,
      LinearLayout llRoutes, SwipeRefreshLayout refreshLayout, RecyclerView rvRoutes,
      Spinner spiFilter, TextView tvDate, TextView tvEnd, TextView tvPrice, TextView tvStart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDateDelete = btnDateDelete;
    this.btnEndDelete = btnEndDelete;
    this.btnStartDelete = btnStartDelete;
    this.llRoutes = llRoutes;
    this.refreshLayout = refreshLayout;
    this.rvRoutes = rvRoutes;
    this.spiFilter = spiFilter;
    this.tvDate = tvDate;
    this.tvEnd = tvEnd;
    this.tvPrice = tvPrice;
    this.tvStart = tvStart;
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

  @NonNull
  public static FragmentJtaxi1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJtaxi1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params and, when attachToRoot is true, becomes the parent. The binding
    // comes from DataBinderMapperImpl.getDataBinder for this layout.
    return ViewDataBinding.<FragmentJtaxi1Binding>inflateInternal(inflater, R.layout.fragment_jtaxi1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJtaxi1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJtaxi1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root, the inflated view gets no layout params from a container and is not attached
    // anywhere.
    return ViewDataBinding.<FragmentJtaxi1Binding>inflateInternal(inflater, R.layout.fragment_jtaxi1, null, false, component);
  }

  public static FragmentJtaxi1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJtaxi1Binding bind(@NonNull View view, @Nullable Object component) {
    // Passes this layout's id, so DataBinderMapperImpl answers with a FragmentJtaxi1BindingImpl
    // for the view.
    return (FragmentJtaxi1Binding)bind(component, view, R.layout.fragment_jtaxi1);
  }
}
