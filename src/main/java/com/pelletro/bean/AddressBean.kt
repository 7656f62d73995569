/*
 * Holds one address and its regions; all fields are nullable, defaulting to null except
 * regionList, which starts empty.
 */
package com.pelletro.bean

class AddressBean {
    var defaultFlag: String? = null
    var detailedAddress: String? = null
    var id: String? = null
    var name: String? = null
    var phone: String? = null
    var regionList: List<RegionBean>? = emptyList()

    data class RegionBean(
            var id: String? = null,
            var name: String? = null
    )
}
