/*
 * A value type whose equality, hashing and copy cover all five fields.
 */
package com.lorreno.model

data class Notice(val title: String, val content: String, val icon: Int, val detail: String, val name: String)
