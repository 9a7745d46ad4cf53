/*
 * Server reply whose data is a LiveInfo, null until set.
 */
package com.talsatix.liveclass.result

import com.talsatix.liveclass.model.LiveInfo

class ResultLiveInfo : Result() {
    var data: LiveInfo? = null
}
