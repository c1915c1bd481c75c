/*
 * Holds the key, value and title of a config entry, each null until set.
 */
package com.lorreno.model

class ConfigItem {
    var configKey: String? = null
    var configValue: String? = null
    var title: String? = null
}
