/*
 * Server reply whose data is one Speak, null until set.
 */
package com.talsatix.liveclass.result

import com.talsatix.liveclass.model.Speak

class ResultSpeak : Result() {
    var data: Speak? = null
}
