/*
 * Runs before the hotel web actions' getAll methods and three named handlers, and recomputes
 * whether hotel levels are allowed. The answer is true when any one of the PULL, PUSH and ELE
 * module licenses is present, is not a trial, and reports itself available. Otherwise the first
 * HotelInfo record has its hotelLevel switched off, merged, and republished as the "hotelInfo"
 * attribute. The result is stored as the "hotelLevel" application attribute that
 * HotelLevelAction.isExistLevelAndEnable reads.
 */
package com.zk.hotel.web;

import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.hotel.biz.IHotelInfoBiz;
import com.zk.hotel.biz.impl.HotelInfoBiz;
import com.zk.hotel.entity.HotelInfo;

import java.util.List;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class HotelModuleInterceptor {
    /**
     * Looked up statically from the Spring context when this class initializes, so the context
     * must already be available by then.
     */
    private static IHotelInfoBiz hotelInfoBiz = (HotelInfoBiz) ApplicationContextUtil.getContext().getBean("hotelInfoBiz");
    
    /**
     * The empty method only carries the pointcut expression that the before advice refers to.
     */
    @Pointcut("execution(* com.zk.hotel.web..getAll(..)) || execution(* com.zk.hotel.web.HotelReserveAction.getRoomsForReserve(..)) || "
            + "execution(* com.zk.hotel.web.HotelInfoAction.getHotelInfoByClass(..)) || execution(* com.zk.hotel.web.HotelLevelAction.checkLicense(..))")
    private void anyMethod() {
    }
    
    @Before("anyMethod()")
    public void before() {
        boolean flag = false;
        ModuleBean accPullModuleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PULL);
        ModuleBean accPushModuleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.PUSH);
        ModuleBean eleModuleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.ELE);
        if ((accPullModuleBean != null && !accPullModuleBean.isTrial() && accPullModuleBean.licenseAvaiable()) 
                || (accPushModuleBean != null && !accPushModuleBean.isTrial() && accPushModuleBean.licenseAvaiable()) 
                || (eleModuleBean != null && !eleModuleBean.isTrial() && eleModuleBean.licenseAvaiable())) {
            flag = true;
        } else {
            // Only the first HotelInfo is changed. With no records nothing is saved, but
            // "hotelLevel" is still set to false.
            List<HotelInfo> hotelInfos = hotelInfoBiz.getAll();
            if (hotelInfos != null && hotelInfos.size() > 0) {
                HotelInfo hotelInfo = hotelInfos.get(0);
                hotelInfo.setHotelLevel(false);
                hotelInfoBiz.merge(hotelInfo);
                ApplicationContextUtil.getApplication().setAttribute("hotelInfo", hotelInfo);
            }
            flag = false;
        }
        ApplicationContextUtil.getApplication().setAttribute("hotelLevel", Boolean.valueOf(flag));
    }
}
