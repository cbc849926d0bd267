/*
 * Maps the app's two data-binding layouts to their binding classes, turns root view tags back into
 * layout ids, and names bindable variable ids. DataBindingUtil reaches it through the merged
 * mapper in androidx.databinding.
 */
package com.renranex.passenger;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renranex.passenger.databinding.FragmentJtaxi1BindingImpl;
import com.renranex.passenger.databinding.FragmentJtaxiBindingImpl;

/** The app's binder mapper, as the data-binding compiler would generate it: layout to binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexed by BR id, so the order must match BR: 0 _all, 1 onClickListener, 2 viewModel.
   */
  private static final String[] BR_NAMES = {"_all", "onClickListener", "viewModel"};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.fragment_jtaxi) {
      return new FragmentJtaxiBindingImpl(component, view);
    }
    if (layoutId == R.layout.fragment_jtaxi1) {
      return new FragmentJtaxi1BindingImpl(component, view);
    }
    // Any other layout id gets null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This gives null for every layout, so no binding is built from several root views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/fragment_jtaxi_0".equals(tag)) {
      return R.layout.fragment_jtaxi;
    }
    if ("layout/fragment_jtaxi1_0".equals(tag)) {
      return R.layout.fragment_jtaxi1;
    }
    // Unknown tags give 0, which is never a valid resource id.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Negative ids, or ids of 3 and above, give null instead of throwing.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }
}
