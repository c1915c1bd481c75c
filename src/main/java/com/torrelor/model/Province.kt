/*
 * Region subtype holding a nullable cityList, the level of cities below it.
 */
package com.torrelor.model

class Province : Region() {
    var cityList: List<City>? = null
}
