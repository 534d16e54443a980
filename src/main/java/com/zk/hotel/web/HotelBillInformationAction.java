/*
 * Invoice-information controller that overrides only listing: getAll writes paged data for the
 * current entity filter straight to the response and returns null, so no view is rendered.
 */
package com.zk.hotel.web;

import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelBillInformationBiz;
import com.zk.hotel.entity.HotelBillInformation;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * <p>
 * 发票信息控制器类
 * </p>
 */
@Controller
@Scope("prototype")
public class HotelBillInformationAction extends CrudAction<HotelBillInformation,
        IHotelBillInformationBiz> {

    @Override
    public String getAll() {
        authPageBiz.responsePagerData(request, response, pager, entity, null);
        return null;
    }
}
