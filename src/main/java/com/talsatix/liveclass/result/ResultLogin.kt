/*
 * Login reply whose data pairs a user profile with a token.
 */
package com.talsatix.liveclass.result

import com.talsatix.liveclass.model.User

class ResultLogin : Result() {
    var data: Data? = null

    class Data(var userProfile: User = User(), var token: String = "")
}
