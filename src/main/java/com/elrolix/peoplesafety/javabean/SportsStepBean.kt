package com.elrolix.peoplesafety.javabean

/** A day's step count of a watch: the day (time) and the steps (value). */
class SportsStepBean {
    var time: String = ""
    var value: Int = 0
}
