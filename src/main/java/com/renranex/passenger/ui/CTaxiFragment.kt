package com.renranex.passenger.ui

import com.renranex.passenger.model.OrderStatus

/** Tab 3: 出租 (book type 4). */
class CTaxiFragment : JTaxiFragment(OrderStatus.BOOK_CTAXI)
