package com.renranex.passenger.ui

/** Tab 2: 快车 (book type 3). */
class KTaxiFragment : JTaxiFragment(3)
