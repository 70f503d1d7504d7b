/*
 * Holds the app parameter entries parsed from server data. The getter returns the stored
 * wildcard-typed list cast to a concrete element type, as the same instance.
 */
package com.draviria.joyride.diff.global.models;

import com.draviria.joyride.models.diff.UserDiffDataModel;

import java.util.List;

public final class AppParamData {
    public List<? extends UserDiffDataModel.AppParam> appParamsDataList;

    public final List<UserDiffDataModel.AppParam> getAppParamsDataList() {
        return (List<UserDiffDataModel.AppParam>) this.appParamsDataList;
    }

    public final void setAppParamsDataList(List<? extends UserDiffDataModel.AppParam> appParamsDataList) {
        this.appParamsDataList = appParamsDataList;
    }
}
