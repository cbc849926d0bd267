package com.renranex.passenger.ui

import androidx.fragment.app.Fragment

class JTaxiFragment : Fragment() {
}
