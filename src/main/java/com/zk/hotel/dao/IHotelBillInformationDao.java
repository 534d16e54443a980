/*
 * Binds the generic IBaseDao to HotelBillInformation, adding no operations of its own.
 */
package com.zk.hotel.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.hotel.entity.HotelBillInformation;

public interface IHotelBillInformationDao extends IBaseDao<HotelBillInformation> {

}
