package com.renranex.passenger.ui

/**
 * Request code for the QR page result; it must differ from other request codes this fragment uses.
 */
const val REQUEST_CODE_QR = 1001
