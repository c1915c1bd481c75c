/*
 * Region subtype whose nullable areaList nests further City entries beneath it.
 */
package com.torrelor.model

class City : Region() {
    var areaList: List<City>? = null

}
