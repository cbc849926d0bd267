package com.renranex.passenger.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * An intercity pick-up or drop-off address.
 */
@Parcelize
class AddressModel(val addName: String?, val address: String?) : Parcelable
