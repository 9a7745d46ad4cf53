/*
 * Server reply whose data is a SwitchInfo, null until set.
 */
package com.talsatix.liveclass.result

import com.talsatix.liveclass.model.SwitchInfo

class ResultSwitch : Result() {
    var data: SwitchInfo? = null
}
