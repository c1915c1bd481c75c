/*
 * Open base for Province and City, exposing name and pinyin through ItemSource.
 */
package com.torrelor.model

open class Region : ItemSource {
    var code: String = ""
    var name: String = ""
    var pinyin: String = ""
    var nickname: String = ""
    var provinceName: String = ""
    override fun getDisplayInfo(): String
        = name

    /**
     * The index key is pinyin, not the displayed name.
     */
    override fun getItemForIndex(): String
        = pinyin
}
