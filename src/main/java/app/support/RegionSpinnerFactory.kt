/*
 * Builds a spinner adapter from a string-array resource of regions chosen by an integer index,
 * using the spinner_item layout for each row. The Philippine region table is used only when the
 * DATEGLOBE flavor's name equals "ahing"; otherwise the province table is used.
 */
package app.support

import android.content.Context
import android.widget.ArrayAdapter
import app.constants.AppFlavor
import com.ahing.korean.R

object RegionSpinnerFactory {

    fun createAdapter(context: Context, country: Int): ArrayAdapter<CharSequence> {
        val regionArray = if ("ahing" == AppFlavor.DATEGLOBE.flavorName) {
            getPhilippineRegionArrayRes(country)
        } else {
            getProvinceArrayRes(country)
        }
        val adapter = ArrayAdapter.createFromResource(
            context,
            regionArray,
            R.layout.spinner_item
        )
        return adapter
    }

    /**
     * Indices 0 to 15 each select a province array; any other value, such as 16 or -1, yields
     * jeju_array.
     */
    private fun getProvinceArrayRes(country: Int): Int = when (country) {
        0 -> R.array.seoul_array
        1 -> R.array.gwangju_array
        2 -> R.array.daegu_array
        3 -> R.array.daejeon_array
        4 -> R.array.busan_array
        5 -> R.array.ulsan_array
        6 -> R.array.incheon_array
        7 -> R.array.kwangwon_array
        8 -> R.array.gyeonggido_array
        9 -> R.array.gyeongsangnamdo_array
        10 -> R.array.gyeongsangbukdo_array
        11 -> R.array.jeollanamdo_array
        12 -> R.array.jeollabukdo_array
        13 -> R.array.chungcheongnamdo_array
        14 -> R.array.chungcheongbukdo_array
        15 -> R.array.sejong_array
        else -> R.array.jeju_array
    }

    /**
     * This table starts at 1, not 0: index 0, negatives and anything above 16 all yield
     * region_armm, so the same index selects different regions in the two tables.
     */
    private fun getPhilippineRegionArrayRes(country: Int): Int = when (country) {
        1 -> R.array.region_car
        2 -> R.array.region_ncr
        3 -> R.array.region_ilocos
        4 -> R.array.region_cagayan
        5 -> R.array.region_central_luzon
        6 -> R.array.region_calabarzon
        7 -> R.array.region_mimaropa
        8 -> R.array.region_zamboanga
        9 -> R.array.region_bicol
        10 -> R.array.region_western
        11 -> R.array.region_central_visayas
        12 -> R.array.region_eastern
        13 -> R.array.region_northern
        14 -> R.array.region_davao
        15 -> R.array.region_soccsksargen
        16 -> R.array.region_caraga
        else -> R.array.region_armm
    }
}
