/*
 * Holds one configKey, which can still be changed after construction.
 */
package com.lorreno.model

class ConfigRequest(var configKey: String)
