package store

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/** True while the product is purchased and acknowledged. */
class SkuStateFlow(state: StateFlow<SkuState>, val kind: Int) :
    Flow<Boolean> by state.map({ it == SkuState.PURCHASED_AND_ACKNOWLEDGED })
