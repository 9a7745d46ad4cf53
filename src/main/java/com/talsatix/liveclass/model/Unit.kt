/*
 * Links an optional parent Lesson to child lessons, initially an empty list.
 */
package com.talsatix.liveclass.model

import java.util.ArrayList

class Unit () {
    var parent: Lesson? = null
    var children: ArrayList<Lesson> = ArrayList()

}
