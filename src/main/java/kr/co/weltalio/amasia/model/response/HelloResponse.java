/*
 * Gson-mapped reply whose "data" array becomes a list of HelloDetail entries.
 */
package kr.co.weltalio.amasia.model.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

public final class HelloResponse {

    @SerializedName("data")
    private final List<HelloDetail> dataList = CollectionsKt.emptyList();

    public final List<HelloDetail> getDataList() {
        return dataList;
    }
}
