/*
 * Immutable config holding one required integer value, getOdSwitch.
 */
package com.lorreno.model

data class OdSwitchConfig(
    val getOdSwitch: Int
)
