/*
 * Finds or creates hotel guest records, keyed by certificate type and number or by mobile number,
 * and keeps their names, team id and pin in step with what a check-in supplies. Every merge method
 * first looks for an existing guest. If there is none, it builds one and may take the pin from a
 * matching hotel person's PersPerson record. Otherwise it generates "9" plus eight random
 * characters. New guests get the enabled status and the current user as creator before save;
 * existing ones are updated with merge.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.dao.IHotelGuestDao;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelRandom;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelGuestBiz extends BaseBiz<HotelGuest, IHotelGuestDao> implements IHotelGuestBiz{
	@Autowired
	private IHotelPersonBiz hotelPersonBiz;
	@Autowired
	private IPersPersonBiz  persPersonBiz;
	
	/**
	 * 通过证件类型和证件号码获取住客
	 * @param certTypeCode
	 * @param certNo
	 * @return
	 */
	public HotelGuest getGuestByCertTypeAndCertNo(String certTypeCode,String certNo){
		/* 定义属性数组 */
		String[] guestField = {"certTypeCode","certNo"};
		/* 定义值数组 */
		Object[] guestValue = {certTypeCode,certNo};
		/* 根据对象属性和对象数组进行查询 */
		HotelGuest guest = findUniqueByProperties(guestField, guestValue);
		return guest;
	}
	
	/**
	 * 客房登记合并住客
	 * @param guestName  住客名字
	 * @param guestLastName  住客姓
	 * @param certType   证件类型
	 * @param certNo     证件号码
	 * @return
	 */
	public HotelGuest mergeHotelGuestByRegister(String guestName,String guestLastName,String certType,String certNo){
		/* 通过证件类型和证件号码获取住客 */
		HotelGuest guest = getGuestByCertTypeAndCertNo(certType, certNo);
		// Hotel staff are looked up by the property certNumber, while guests use certNo; both are
		// compared against the same certificate values.
		if(Validator.isNull(guest)){
			/* 定义属性数组 */
			String[] hotelPersField = {"certTypeCode","certNumber"};
			/* 定义值数组 */
			Object[] hotelPersValue = {certType,certNo};
			/* 根据对象属性和对象数组进行查询 */
			HotelPerson hotelPerson = hotelPersonBiz.findUniqueByProperties(hotelPersField, hotelPersValue);
			/* 实例化住客实体对象 */
			guest = new HotelGuest();
			/* 住客名字 */
			guest.setName(guestName);
			/* 住客姓 */
			guest.setLastName(guestLastName);
			/* 有酒店人员 */
			if (hotelPerson != null ) {
				// A staff match reuses that person's pin, so guest and staff share one identity
				// number.
				guest.setPin(persPersonBiz.get(hotelPerson.getId()).getPin());
			}else {
				// Pin is a 9 followed by eight random characters, nine characters in all.
				guest.setPin("9"+HotelRandom.generateString(8));
			}
			/* 保存 */
			guest.setCertTypeCode(certType);
			guest.setCertNo(certNo);
			guest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
			guest.setCreator(AuthPermUtil.getUsername());
			save(guest);
		}else if(!guestName.equalsIgnoreCase(guest.getName())){//客人名字有变化
			guest.setName(guestName);
			guest.setLastName(guestLastName);
			merge(guest);
		}
		return guest;
	}
	
	/**
	 * 根据证件信息合并刷卡客户
	 * @param certTypeCode
	 * @param certNo
	 * @param leadId
	 * @return
	 */
	public HotelGuest mergeHotelGuestByCard(String certTypeCode,String certNo,Integer leadId) {
		/* 根据证件类型和证件号码拿到住客 */
		HotelGuest guest = getGuestByCertTypeAndCertNo(certTypeCode, certNo);
		/* 为空说明没有该房客 */
		if(Validator.isNull(guest)){
			/* 定义属性数组 */
			String[] hotelPersField = {"certTypeCode","certNumber"};
			/* 定义值数组 */
			Object[] hotelPersValue = {certTypeCode,certNo};
			/* 根据对象属性和对象数组进行查询 */
			HotelPerson hotelPerson = hotelPersonBiz.findUniqueByProperties(hotelPersField, hotelPersValue);
			// If no hotel person matches, hotelPerson is null and the get call throws. That
			// exception, like any other in this block, is rethrown wrapped in ZKBusinessException,
			// so this path requires the certificate to belong to a hotel person.
			try {
				/* 有酒店人员 */
				PersPerson persPerson = persPersonBiz.get(hotelPerson.getId());
				/* 实例化住客实体对象 */
				guest = new HotelGuest();
				/* 名字 */
				guest.setName(persPerson.getName());
				// The last name is filled only outside a zh_CN install, with null turned into an
				// empty string; under zh_CN it stays unset.
				String installLanguage = EnvironmentUtil.getInstallLanguage();
				/* 不是中文 */
				if(!installLanguage.equalsIgnoreCase("zh_CN")) {
					guest.setLastName(persPerson.getLastName()==null?"":persPerson.getLastName());
				}
				/* 证件类型代码 */
				guest.setCertTypeCode(certTypeCode);
				/* 证件号码 */
				guest.setCertNo(certNo);
				/* pin */
				guest.setPin(persPerson.getPin());
				/* 状态：可用 */
				guest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
				/* 队长编号 */
				guest.setTeamId(leadId);
				/* 创建人 */
				guest.setCreator(AuthPermUtil.getUsername());
				/* 保存 */
				save(guest);
			} catch (Exception e) {
				throw new ZKBusinessException(e);
			}
		}
		// An existing guest is returned untouched; leadId is applied only to a newly created
		// guest.
		return guest;
	}
	
	/**
	 * 根据手机号码合并住客
	 * @param guestName
	 * @param lastName
	 * @param mobile
	 * @return
	 */
	public HotelGuest mergeHotelGuestByMobile(String guestName,String lastName,String mobile) {
		/* 通过手机号码查询住客 */
		HotelGuest guest = this.dao.findUniqueByProperty("mobile", mobile);
		// A mobile match always has its name and last name overwritten, even when they are
		// unchanged or null.
		if(guest == null) {
			/* 实例化住客实体对象 */
			guest = new HotelGuest();
			/* pin */
			guest.setPin("9"+HotelRandom.generateString(8));
			/* mobile */
			guest.setMobile(mobile);
			/* 名字 */
			guest.setName(guestName);
			/* 姓 */
			guest.setLastName(lastName);
			/* 状态：可用 */
			guest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
			/* 创建人 */
			guest.setCreator(AuthPermUtil.getUsername());
			/* 保存 */
			save(guest);
		} else {
			guest.setName(guestName);
			guest.setLastName(lastName);
			/* 保存 */
			merge(guest);
		}
		
		return guest;
	}
	
	/**
	 * 根据证件信息合并住客
	 * @param hotelGuest 酒店住客实体类
	 * @param teamId 队长编号
	 * @return
	 */
	public HotelGuest mergeHotelGuestByCertInfo(HotelGuest hotelGuest, Integer teamId) {
		/* 获取 住客实体类 */
		HotelGuest guest = getGuestByCertTypeAndCertNo(hotelGuest.getCertTypeCode(), hotelGuest.getCertNo());
		/* 为空 */
		if (guest == null) {
			/*根据证件信息获取员工信息*/
			PersPerson person = hotelPersonBiz.getPersonByCertInfo(hotelGuest.getCertTypeCode(), hotelGuest.getCertNo());
			/* 员工信息存在 */
			if(person != null) {
				/* 设置pin */
				hotelGuest.setPin(person.getPin());
				/* 状态：可用 */
				hotelGuest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
				if(teamId != null) {
					/* 队长编号 */
					hotelGuest.setTeamId(teamId);
				}
				/* 创建人 */
				hotelGuest.setCreator(AuthPermUtil.getUsername());
				/* 保存 */
				save(hotelGuest);
				/* 房客等于当员工 */
				guest = hotelGuest;
			} else {
				/* 初始化标志为true */
				boolean flag = true;
				// The mobile fallback runs only for a non-blank mobile; a blank one goes straight
				// to creating a new guest.
				if(StringUtils.isNotBlank(hotelGuest.getMobile())){
					guest = this.dao.findUniqueBy("mobile", hotelGuest.getMobile());
					/* 住客存在 */
					if(guest != null) {
						/* 设置标志为false */
						flag = false;
						/* 设置证件类型 */
						guest.setCertTypeCode(hotelGuest.getCertTypeCode());
						/* 设置证件号码 */
						guest.setCertNo(hotelGuest.getCertNo());
						if(teamId != null) {
							/* 队长编号 */
							guest.setTeamId(teamId);
						}
						/* 保存 */
						merge(guest);
					}
				}
				/* 标志为真 */
				if(flag) {
					/* PIN */
					hotelGuest.setPin("9"+HotelRandom.generateString(8));
					/* 状态：可用 */
					hotelGuest.setStatus(HotelConstUtil.GUEST_STATUS_ENABLE);
					if(teamId != null) {
						/* 队长编号 */
						hotelGuest.setTeamId(teamId);
					}
					/* 创建人 */
					hotelGuest.setCreator(AuthPermUtil.getUsername());
					/* 保存 */
					save(hotelGuest);
					/* 房客等于当前房客 */
					guest = hotelGuest;
				}
			}
		} else {
			/* 设置手机号码 */
			guest.setMobile(hotelGuest.getMobile());
			/* 设置住客名字 */
			guest.setName(hotelGuest.getName());
			/* 设置姓 */
			guest.setLastName(hotelGuest.getLastName()==null?"":hotelGuest.getLastName());
			// The caller's mobile replaces the stored one even when it is null or blank.
			if(teamId != null) {
				/* 队长编号 */
				guest.setTeamId(teamId);
			}
			/* 保存 */
			merge(guest);
		}
		/* 返回住客实体类 */
		return guest;
	}
	
	/**
	 * 检查住客信息
	 * @param guest 住客实体类
	 * @param certType 证件类型
	 * @param certNo 证件号码
	 * @return
	 */
	public boolean checkGuestInfo(HotelGuest guest, String certType, String certNo) {
		boolean flag = true;
		/* 住客存在 */
		if(guest!=null) {
			/* 获取住客 */
			HotelGuest guestTemp = getGuestByCertTypeAndCertNo(certType,certNo);
			if (guestTemp!=null&&!Objects.equals(guestTemp.getId(), guest.getId())) {
				flag = false;
			}
		}
		
		return flag;
	}

	public List<HotelGuest> findLikeByName( String name ){
		return this.dao.findLikeByName( name );
	}
	
}
