package com.renranex.passenger.ui

import com.renranex.passenger.model.OrderStatus

/** Tab 2: 快车 (book type 3). */
class KTaxiFragment : JTaxiFragment(OrderStatus.BOOK_KTAXI)
