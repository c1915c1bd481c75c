/*
 * Holds a contact's picture string, name and phone number as mutable properties.
 */
package com.selbevel.express

import androidx.annotation.Keep

@Keep
class Contact(var picture: String, var name: String, var phoneNumber: String)
