/*
 * An immutable pair of an int type and a message text.
 */
package com.event.model

class MessageEvent(val type: Int, val message: String)
