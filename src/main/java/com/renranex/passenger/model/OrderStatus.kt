package com.renranex.passenger.model

/**
 * Order statuses and book types, shared by the app and the server stand-in. A ride goes WAITING,
 * ACCEPTED, ARRIVED, BOARDED, IN_TRIP, ARRIVAL_CONFIRMED (the driver then sets the fee), TO_PAY,
 * TO_EVALUATE, FINISHED; an intercity booking is pre-paid (INTERCITY_TO_PAY) once accepted and
 * ends INTERCITY_TO_EVALUATE, INTERCITY_FINISHED. CLOSED: cancelled, or closed unaccepted.
 */
object OrderStatus {
    const val WAITING = 0
    const val ACCEPTED = 1
    const val CLOSED = 2
    const val ARRIVED = 3
    const val BOARDED = 4
    const val IN_TRIP = 31
    const val ARRIVAL_CONFIRMED = 32
    const val TO_PAY = 42
    const val INTERCITY_TO_PAY = 51
    const val TO_EVALUATE = 6
    const val FINISHED = 7
    const val INTERCITY_TO_EVALUATE = 8
    const val INTERCITY_FINISHED = 9

    const val BOOK_ZTAXI = 2
    const val BOOK_KTAXI = 3
    const val BOOK_CTAXI = 4
    const val BOOK_INTERCITY = 5
}
