package com.renranex.passenger.ui

/** Tab 3: 出租 (book type 4). */
class CTaxiFragment : JTaxiFragment(4)
