/*
 * Runs at startup to decide whether any of the PULL, PUSH or ELE licensed modules is fully
 * licensed. It stores that result as the hotel level on the first stored hotel record and in
 * application attributes. It then clears room statuses left in the editing state.
 */
package com.zk.hotel.init;

import com.zk.base.biz.IBaseDictionaryValueBiz;
import com.zk.common.bean.InitRunnable;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.IHotelRoomStatusBiz;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.util.HotelConstUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class HotelWholeInfoInit implements InitRunnable {
    @Autowired
    private IBaseDictionaryValueBiz baseDictionaryValueBiz;

    @Autowired
    private IHotelInfoBiz hotelInfoBiz;

    @Autowired
    private IHotelRoomStatusBiz hotelRoomStatusBiz;

    @Override
    public void init() {
        boolean flag = false;
        HotelInfo hotelInfo = null;
        ModuleBean accPullModuleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PULL);
        ModuleBean accPushModuleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PUSH);
        ModuleBean eleModuleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.ELE);
        // A module counts only if it is present, not a trial, and its license is available. One
        // qualifying module is enough: for example, PULL missing, PUSH on trial and ELE licensed
        // yields true.
        if( (accPullModuleBean != null && accPullModuleBean.isTrial() == false && accPullModuleBean.licenseAvaiable()) ||
                (accPushModuleBean != null && accPushModuleBean.isTrial() == false && accPushModuleBean.licenseAvaiable()) ||
                (eleModuleBean != null && eleModuleBean.isTrial() == false && eleModuleBean.licenseAvaiable())) {
            flag = true;
        }

        List<HotelInfo> hotelInfos = hotelInfoBiz.getAll();
        // Only the first hotel record is updated. With none stored, hotelInfo stays null and is
        // still published as the attribute below, alongside the computed level.
        if(hotelInfos != null && hotelInfos.size() > 0){
            hotelInfo = hotelInfos.get(0);
            hotelInfo.setHotelLevel(flag);
            hotelInfoBiz.merge(hotelInfo);
        }
        ApplicationContextUtil.getApplication().setAttribute("hotelLevel", flag);
        ApplicationContextUtil.getApplication().setAttribute("hotelInfo", hotelInfo);
        hotelRoomStatusBiz.delRoomStatusByStatus(HotelConstUtil.ROOM_STATUS_EDITING);
    }
}
