/*
 * Keeps hotel persons, hotel-side records that share an id with the core person record and hold
 * the certificate type, certificate number and people type. mergePersPerson looks up a hotel
 * person by certificate pair. If there is none, it creates the core person, saves the hotel person
 * under the same id and syncs the pin to other modules; if there is one, it renames the existing
 * records. delPersPerson removes both records by pin, and getPersonByCertInfo resolves a
 * certificate pair to its core person.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.dao.IHotelPersonDao;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.util.HotelRandom;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * HotelPersonBiz层
 */
@Service
public class HotelPersonBiz extends BaseBiz<HotelPerson,IHotelPersonDao> implements IHotelPersonBiz{

    /**
     * 个人业务逻辑层
     */
    @Autowired
    private IPersPersonBiz persPersonBiz;
    /**
     * 部门业务逻辑层
     */
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;
    /**
     * 住客业务逻辑层
     */
    @Autowired
    private IHotelGuestBiz hotelGuestBiz;


    
    /**
     * An unknown pin does nothing. The hotel person is deleted first and is found by the core
     * person's id, which both records share.
     */
    @Override
    public void delPersPerson(String pin){
        PersPerson person = persPersonBiz.findUniqueBy("pin", pin);
        if(person != null){
            HotelPerson hotelPerson =  get(person.getId());
            delete(hotelPerson);
            persPersonBiz.delRealById(person.getId().toString());
        }
    }
    
    
    /**
     * 合并PersPerson
     * @param name
     * @param lastName
     * @param certType
     * @param certNo
     * @param type
     * @param guestSex
     * @return 个人业务逻辑类ID
     */
    @Override
    public Integer mergePersPerson(String name,String lastName,String certType,String certNo,Short type,String guestSex){
        // Certificate type and number must match together, so the same number under another type
        // counts as a different person.
        String[] hotelPersField = {"certTypeCode","certNumber"};
        Object[] hotelPersValue = {certType,certNo};
        //先get酒店个人信息表(因为业务需要，所以取完之后更新的是person表)
        HotelPerson hotelPerson = dao.findUniqueByProperties(hotelPersField, hotelPersValue);
        //如为空表示证件类型、与证件号组合的记录在酒店个人信息表中不存在
        if(hotelPerson == null){
            //格式化并获得员工Pin号
            StringBuffer insertPin = new StringBuffer();
            //创建时间参数
            long currTime = System.currentTimeMillis();
            //当前用户
            AuthUser user = AuthPermUtil.getCurrentUser();
            //新建并插入PersPerson
            PersPerson persPerson = new PersPerson();
            //姓名
            persPerson.setName(name);
            //姓氏
            persPerson.setLastName(lastName);
            //取酒店部门
            PersDepartment dept = persDepartmentBiz.findUniqueBy("code", "hotel");
            //部门
            persPerson.setDept(dept);
            //通过证件类型与证件号取住客
            HotelGuest hotelGuest = hotelGuestBiz.getGuestByCertTypeAndCertNo(certType,certNo);
            //创建人员Pin号,
            if(hotelGuest != null){
                // A guest already holding this certificate lends its pin, keeping guest and person
                // linked, and the guest's names are refreshed.
                persPerson.setPin(hotelGuest.getPin());
                hotelGuest.setName(name);
                hotelGuest.setLastName(lastName);
                hotelGuestBiz.merge(hotelGuest);
                   
            }else{//住客Pin号9+8位随机数
                // Otherwise the pin is "9" followed by eight characters from HotelRandom, nine
                // characters in all.
                persPerson.setPin("9"+HotelRandom.generateString(8)); 
            }
            //人员类型----2
            persPerson.setPersonType((short) 2);
            //创建者
            persPerson.setCreateOperator(user.getUsername());
            //创建时间
            persPerson.setCreateTime(new Timestamp(currTime));
            //住客性别
            persPerson.setGender(guestSex);
            //人员有效性----0:正常状态
            persPerson.setStatus((short)0);
            //插入PersPerson
            persPersonBiz.save(persPerson);
            
            //个人ID
            Integer perId = persPerson.getId();
            
            //插入HotelPerson
            HotelPerson hotelPers = new HotelPerson();
            // The hotel person reuses the id generated by persPersonBiz.save, so that save must
            // run first.
            hotelPers.setId(persPerson.getId());
            //证件号
            hotelPers.setCertNumber(certNo);
            //证件类型
            hotelPers.setCertTypeCode(certType);
            //人员类型
            hotelPers.setPeopleType(type);
            //设置person
            hotelPers.setPerson(persPerson);
            
            //插入酒店个人表
            dao.save(hotelPers);
            
            // The pin is wrapped in single quotes, so 912345678 becomes '912345678', before it
            // goes to insertPersonForChildTable with type "hotel".
            insertPin.append("'").append(persPerson.getPin()).append("'");
          //同步到其他模块表中
            try {
                //酒店信息同步到其他模块信息中-------类型"hotel"
                persPersonBiz.insertPersonForChildTable(insertPin.toString(),"hotel");
            } catch (Exception e) {
                // Any sync failure is rethrown unchecked.
                throw new RuntimeException(e);
            }  
            return perId;
        }else{
            // For an existing person, a blank name leaves every record unchanged. Otherwise the
            // names are overwritten, status is reset to 0 and the guest with the same pin is
            // renamed. type and guestSex are ignored on this branch.
            if(StringUtils.isNotBlank(name)){
                //取員工信息并修改
                PersPerson persPerson = persPersonBiz.get(hotelPerson.getId());
                persPerson.setName(name);
                persPerson.setLastName(lastName);
                persPerson.setStatus((short)0);

                //修改
                persPersonBiz.merge(persPerson);   
                //更新住客姓名
                HotelGuest hotelGuest = hotelGuestBiz.findUniqueBy("pin", persPerson.getPin());
                if(hotelGuest != null){
                    hotelGuest.setName(name);
                    hotelGuest.setLastName(lastName);
                    hotelGuestBiz.merge(hotelGuest);
                }
            }
            return hotelPerson.getId();
        }
    }


    /**
     * 通过证件类型与证件号获个人取逻辑类
     * 
     * @param certTypeCode
     *            证件类型
     * @param certNo
     *            证件号
     * @return
     */
    @Override
    public PersPerson getPersonByCertInfo(String certTypeCode, String certNo) {

        PersPerson person = null;
        String[] personField = { "certTypeCode", "certNumber", "peopleType" };
        // Matches only hotel persons stored with people type 0, the value addCardInfo passes for
        // guest cards. Returns null when nothing matches.
        Object[] personValue = { certTypeCode, certNo, (short) 0 };
        HotelPerson employee = findUniqueByProperties(personField, personValue);
        if (employee != null) {
            person = employee.getPerson();
        }
        return person;
    }



}
