/*
 * Declares the hotel module to the licensing checks. It is always enabled, identifies itself as
 * SystemModule.HOTEL, and reports its controlled count from the room license service.
 */
package com.zk.hotel.license;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.SystemModule;
import com.zk.hotel.biz.IHotelRoomLicenseBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@InmutableClassSign(module = "hotel")
public class HotelModuleAuthCheck implements IModuleAuthDefault {

    @Autowired
    private IHotelRoomLicenseBiz hotelRoomLicenseBiz;

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public SystemModule module() {
        return SystemModule.HOTEL;
    }

    @Override
    public int controlCount() {
        // The count is taken fresh on each call from getBeforeLicensedCount, so any change in how
        // that method counts rooms changes the number reported here.
        return hotelRoomLicenseBiz.getBeforeLicensedCount();
    }
}
