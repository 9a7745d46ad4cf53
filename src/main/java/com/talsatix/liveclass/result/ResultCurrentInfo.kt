/*
 * Server reply whose data holds the current info, null until set.
 */
package com.talsatix.liveclass.result

import com.talsatix.liveclass.model.CurrentInfo

class ResultCurrentInfo : Result() {
    var data: CurrentInfo? = null
}
