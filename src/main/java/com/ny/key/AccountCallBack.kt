/*
 * Every callback has an empty default body, so a subclass overrides only the ones it needs.
 */
package com.ny.key

abstract class AccountCallBack {
    open fun zijieInfro(ak: String?, sk: String?) {}
    open fun baiduInfro(ak: String?, sk: String?) {}
    open fun callshowInfro(appKey: String?) {}
    open fun jishuInfro(key: String?) {}
    open fun error() {}
}
