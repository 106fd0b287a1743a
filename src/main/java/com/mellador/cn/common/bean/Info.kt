/*
 * Holds eleven non-null strings that describe a location: region codes and names, GPS, IP address
 * and ISP. Equality, hashing and the text form are each written out by hand over these fields.
 * Because every field is a val and equals and hashCode use the same fields, an Info can serve as a
 * map key or set element without its hash changing.
 */
package com.mellador.cn.common.bean

data class Info(
    val adcode: String,
    val city: String,
    val district: String,
    val global: String,
    val gps: String,
    val ip_address: String,
    val isp: String,
    val nation: String,
    val nation_name_en: String,
    val nation_name_en_abbr: String,
    val province: String
) {
    /**
     * Compares the fields one at a time in declaration order and returns false at the first
     * mismatch. Reaching the end means all eleven strings are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is Info)
            return false

        if (this.adcode != other.adcode) {
            return false
        }
        if (this.city != other.city) {
            return false
        }
        if (this.district != other.district) {
            return false
        }
        if (this.global != other.global) {
            return false

        }
        if (this.gps != other.gps) {
            return false
        }
        if (this.ip_address != other.ip_address)
            return false

        if (this.isp != other.isp)
            return false

        if (this.nation != other.nation)
            return false

        if (this.nation_name_en != other.nation_name_en)
            return false

        if (this.nation_name_en_abbr != other.nation_name_en_abbr)
            return false

        if (this.province != other.province)
            return false


        return true
    }

    /**
     * Folds each field into result as 31 * result plus that field's hash, in the same order as
     * equals. Any two Info objects that are equal therefore get the same value. Int overflow
     * simply wraps around. For example, with only adcode hashing to 2 and city hashing to 3, the
     * first two steps give 2 and then 31 * 2 + 3 = 65.
     */
    override fun hashCode(): Int {
        var result = adcode.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + global.hashCode()
        result = 31 * result + gps.hashCode()
        result = 31 * result + ip_address.hashCode()
        result = 31 * result + isp.hashCode()
        result = 31 * result + nation.hashCode()
        result = 31 * result + nation_name_en.hashCode()
        result = 31 * result + nation_name_en_abbr.hashCode()
        result = 31 * result + province.hashCode()
        return result
    }

    /**
     * Writes the fields into one string in declaration order.
     */
    override fun toString(): String {
        return "Info(" +
                "adcode=$adcode, " +
                "city=$city, " +
                "district=$district, " +
                "global=$global, " +
                "gps=$gps, " +
                "ip_address=$ip_address" +
                "$isp, " +
                "nation=$nation, " +
                "nation_name_en=$nation_name_en, " +
                "nation_name_en_abbr=$nation_name_en_abbr, " +
                "province=$province)"
    }

}
