/*
 * Holds integer state codes as compile-time constants and adds a layer of getter properties that
 * map names onto those constants. Each getter returns one fixed constant, so a caller asking for
 * state9 receives 11. Code reading these must go by the getter's result, not its name.
 */
package app.storage.permission

object StateCodes {

    /**
     * Values cover 1 to 24 except 16, plus 99; declaration order does not affect them.
     */
    const val STATE_9: Int = 9
    const val STATE_10: Int = 10
    const val STATE_8: Int = 8
    const val STATE_22: Int = 22
    const val STATE_24: Int = 24
    const val STATE_17: Int = 17
    const val STATE_12: Int = 12
    const val STATE_19: Int = 19
    const val STATE_14: Int = 14
    const val STATE_15: Int = 15
    const val STATE_23: Int = 23
    const val STATE_20: Int = 20
    const val STATE_4: Int = 4
    const val STATE_18: Int = 18
    const val STATE_7: Int = 7
    const val STATE_99: Int = 99
    const val STATE_13: Int = 13
    const val STATE_6: Int = 6
    const val STATE_21: Int = 21
    const val STATE_3: Int = 3
    const val STATE_2: Int = 2
    const val STATE_11: Int = 11
    const val STATE_5: Int = 5
    const val STATE_1: Int = 1
    val state9: Int
        get() = STATE_11
    val state10: Int
        get() = STATE_24
    val state8: Int
        get() = STATE_18
    val state22: Int
        get() = STATE_13
    val state24: Int
        get() = STATE_6
    val state17: Int
        get() = STATE_10
    val state12: Int
        get() = STATE_23
    /**
     * state19 and state4 are the only getters returning the number in their own name.
     */
    val state19: Int
        get() = STATE_19
    val state14: Int
        get() = STATE_20
    val state15: Int
        get() = STATE_9
    /**
     * state23 yields 99, the one code outside the 1 to 24 range.
     */
    val state23: Int
        get() = STATE_99
    val state20: Int
        get() = STATE_5
    val state4: Int
        get() = STATE_4
    val state18: Int
        get() = STATE_7
    val state7: Int
        get() = STATE_1
    val state13: Int
        get() = STATE_21
    val state6: Int
        get() = STATE_17
    val state21: Int
        get() = STATE_2
    val stateSelf: Int
        get() = STATE_8
    val state3: Int
        get() = STATE_14
    val state2: Int
        get() = STATE_3
    val state11: Int
        get() = STATE_22
    val state5: Int
        get() = STATE_15
    val state1: Int
        get() = STATE_12
}
