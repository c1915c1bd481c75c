/*
 * Lets a subclass run startup work from a manifest provider, which the system creates before
 * Application.onCreate. onCreate calls initialize and reports success. Every data call is inert:
 * queries, types and inserts return null, and deletes and updates report 0 rows.
 */
package com.app.dialog2

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

abstract class BaseContentProvider : ContentProvider() {
    abstract fun initialize()

    override fun onCreate(): Boolean {
        initialize()
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
