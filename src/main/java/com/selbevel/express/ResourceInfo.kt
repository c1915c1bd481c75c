/*
 * Serializable triple of an integer res value, a title and an info string.
 */
package com.selbevel.express

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ResourceInfo(var res: Int, var title: String, var info: String) : Serializable
