package com.renranex.passenger;

/** Ids of the bindable variables, as the data-binding compiler would number them. */
public class BR {
  public static final int _all = 0;

  public static final int onClickListener = 1;

  public static final int viewModel = 2;
}
