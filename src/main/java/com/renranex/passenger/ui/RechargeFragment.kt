package com.renranex.passenger.ui

import com.renranex.passenger.model.BalanceModel

/**
 * The recharge tab of [CapitalDetailsActivity]: the recharges among the activity's capital data.
 */
class RechargeFragment : ConsumptionFragment() {
    override fun isOfKind(detail: BalanceModel.Detail) = detail.listType == 3
}
