/*
 * Issues and retires hotel door cards by writing check-in register rows and the personnel card
 * rows that match them. issuersAllCard first calls addCardInfo. Inside a lock on this bean,
 * addCardInfo takes the next logical card number, resolves or creates the card holder, and then
 * either turns an existing register entry into a card entry or saves a new one. The returned
 * number then drives either updateIssuecardInfo, which closes the old entry and its personnel
 * card, or insertPersCard, which builds a personnel card from the new entry. getLicenseInfo
 * separately reports the hotel module's license fields as hex strings.
 */
package com.zk.hotel.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.guard.license.bean.ModuleBean;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelOperationCardBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.dao.IHotelCheckinRegisterDao;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//发卡相关处理
@Service
public class HotelOperationCardBiz extends BaseBiz<HotelCheckinRegister,IHotelCheckinRegisterDao> implements IHotelOperationCardBiz{
    //个人业务逻辑对象
    @Autowired
    private IPersPersonBiz persPersonBiz;
    
    //卡务业务逻辑对象
    @Autowired
    private IPersCardBiz persCardBiz;
    
    //个人服务层
    @Autowired
    private IHotelPersonBiz hotelPersonBiz;
    //二级房表业务逻辑对象
    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;
    
    //登记表业务逻辑对象
    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;    
    
    //住客业务逻辑对象
    @Autowired
    private IHotelGuestBiz hotelGuestBiz; 
    /**
     * 发卡 
     * @param json
     * @return
     * @throws JSONException
     */
    @Override
    public String issuersAllCard(JSONObject json,String cardType) throws JSONException{
        //开始发卡
        String logicCardNo = addCardInfo(cardType,json);
        // The key must be present, because getString throws JSONException when it is absent. A
        // blank value means a first issue with no old card to retire.
        String oldLogicCardNo = json.getString("oldLogicCardNo");
        if(StringUtils.isNotBlank(oldLogicCardNo)){
            //更新发卡信息
            updateIssuecardInfo(oldLogicCardNo,logicCardNo,cardType);
        }else{
            // Runs only after addCardInfo has saved the register row, because insertPersCard finds
            // that row by the new logical number. On the replacement path, updateIssuecardInfo
            // makes the personnel card itself, and only for a lost card.
            insertPersCard(logicCardNo);
        } 
        // The logical card number is returned as a decimal string, the same value stored as the
        // register row's cardNo.
        return logicCardNo;
    }
    
    /**
     * 新增卡信息-----给第三方接口用的，
     * 发卡
     * @param json
     * @return
     */
    @Override
    public String newCardNumForInterface(JSONObject json,String opType){ 
        //开始发卡
        return addCardInfo(opType,json);
    }
    
    /**
     * 删除逻辑卡信息
     * @param cardNo
     */
    @Override
    public void delCardInfo(String cardNo){
        //通过卡号获得登记信息取登记信息
        HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", cardNo);
        // An unknown card number changes nothing. updatePersCard is handed the register row before
        // delete removes it.
        if(checkinReg != null){
            //将员工卡号更新空
            hotelCheckinRegisterBiz.updatePersCard(checkinReg);
            //删除逻辑卡
            hotelCheckinRegisterBiz.delete(checkinReg);
        }
    }
    
    //通过人员类型判断发普通卡还是房卡-----发卡
    private String addCardInfo(String cardType,JSONObject json){  
        // Read once per call, outside the lock. Both branches compare it case-insensitively with
        // "wl": a match stores card type 1, anything else stores 0.
        String model = PropertiesUtil.getValue("hotel.lock.model");
        // The initial 0 is only a placeholder, because the return below is reached only after the
        // assignment inside the lock.
        Integer code = 0;
        // The lock makes reading the maximum and saving the new register row one step for callers
        // of this instance, so two concurrent issues here cannot take the same number. It does not
        // cover other instances or processes.
        synchronized(this){
            try {
                //取逻辑卡号最大值
                List<Integer> codeList = dao.getMaxLogicCardNo();
                // An empty result or a null maximum gives 1; otherwise the number is the maximum
                // plus one, so a maximum of 41 gives 42.
                code = codeList != null && codeList.size() != 0 && codeList.get(0) != null ? codeList.get(0) + 1 : 1;
                //人员类型-------客人房卡为0，其他为1
                int personType = Short.valueOf(cardType) == HotelConstUtil.CARD_TYPE_GUEST ?  0 : 1;
                //个人姓名
                String fullName = json.getString("owner");
                // nameAry[0] is stored as the name and nameAry[1] as the last name. A null or
                // empty owner leaves both elements null.
                String[] nameAry = splitFullNameByComma(fullName);
                //住客性别
                String guestSex = null;
                // guestSex is optional. Without it, the person is merged with a null gender.
                if(json.has("guestSex"))
                     guestSex = json.getString("guestSex");
                // A non-empty empPin selects an existing person and skips both merges. Otherwise
                // the person is created or renamed from the certificate pair, and the guest record
                // is merged as well.
                PersPerson persPerson = null;
                //--这里走的是员工出入卡
                if(json.has("empPin") && Validator.isNotNull(json.getString("empPin"))){
                    //员工个人信息类
                    persPerson = persPersonBiz.findUniqueBy("pin",json.getString("empPin"));
                }else{
                    //合并个人信息
                    Integer personId = hotelPersonBiz.mergePersPerson(nameAry[0], nameAry[1],
                            json.getString("certType"),
                            json.getString("certNo"),
                            (short)personType,
                            guestSex);
                    //个人业务逻辑类
                    persPerson = persPersonBiz.get(personId);
                    //合并住客信息
                    hotelGuestBiz.mergeHotelGuestByRegister(nameAry[0],nameAry[1],json.getString("certType"),json.getString("certNo"));
                }
                
                DateFormat format = null; 
                
                //开始时间，结束时间-----如为日期，则用系统短日期格式
                String sTime = json.getString("sTime");
                String eTime = json.getString("eTime");
                // The short format is used only when neither value contains a space. If either one
                // has a space, both are parsed with the long format.
                if((sTime.indexOf(" ")<0)&& (eTime.indexOf(" ")<0)){
                    format = new SimpleDateFormat(EnvironmentUtil.getSysShortDataFmt());
                }else{//如为时间，则用系统长日期格式
                    format = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
                }
                //日期格式化
                Date sDate = (Date) format.parseObject(sTime);//开始时间
                // parseObject returns Object, hence the casts. A ParseException is rethrown below
                // as an unchecked RuntimeException.
                Date eDate = (Date) format.parseObject(eTime);//结束时间
                
                // A required key. A blank value means no reissue: opType stays empty and a new
                // register row is inserted.
                String reissueCardRegId = json.getString("reissueCardRegId");//需要补卡的旧逻辑卡登记表Id
                String opType = "";
                HotelCheckinRegister issuecard = null;
                String losePin = "";
                if(StringUtils.isNotBlank(reissueCardRegId)){//补写卡号
                    //取需要补卡的旧登记信息
                    issuecard = hotelCheckinRegisterBiz.get(Integer.valueOf(reissueCardRegId));
                    // A register-only entry is converted in place into a card entry. Any other
                    // type counts as a lost card, replaced by a new row that keeps the old
                    // holder's pin.
                    if(issuecard.getRegisterType() == HotelConstUtil.CHECKIN_TYPE_REGISTER){//登记类型
                        opType = "register";
                    }else{//卡类型
                        losePin = issuecard.getPin();//老卡人员Pin号
                        opType = "lose";//补卡
                    }
                }
                // The conversion overwrites the existing row and keeps its pin, subOrderId and
                // levelIds. Unlike the insert path, it forces the guest operation type and takes
                // the parsed start time as the issue time instead of now.
                if("register".equalsIgnoreCase(opType)){//登记转补卡
                    //修改登记类型为卡类型登记
                    issuecard.setRegisterType(HotelConstUtil.CHECKIN_TYPE_CARD);
                    //卡类型：门锁型号为wl时为1，否则为0
                    issuecard.setCardType(model.equalsIgnoreCase("wl") ? (short)1 : (short)0);
                    //卡操作类型
                    issuecard.setCardOpType(HotelConstUtil.CARD_TYPE_GUEST);
                    //逻辑卡号
                    issuecard.setCardNo(String.valueOf(code));
                    //物理卡号
                    issuecard.setPhysCardNo(json.getString("physCardNo"));
                    //卡状态-----启用
                    issuecard.setCardState((short)1);
                    //开卡时间
                    issuecard.setIssueTime(new Timestamp(sDate.getTime()));
                    //关卡时间
                    issuecard.setEndTime(new Timestamp(eDate.getTime()));
                    //卡备注信息------用于显示房间详细信息
                    issuecard.setCardInfo(json.getString("cardInfo"));
                    //姓名
                    issuecard.setName(nameAry[0]);
                    //姓氏
                    issuecard.setLastName(nameAry[1]); 
                    //证件类型
                    issuecard.setCertTypeCode(json.getString("certType"));
                    //证件号
                    issuecard.setCertNo(json.getString("certNo"));
                    //创建者
                    issuecard.setCreator(AuthPermUtil.getCurrentUser().getUsername());      
                    //更新登记信息
                    hotelCheckinRegisterBiz.merge(issuecard); 
                }else {
                    //插入操作
                    //新发卡信息
                    issuecard = new HotelCheckinRegister();
                    //登记类型：卡类型登记
                    issuecard.setRegisterType(HotelConstUtil.CHECKIN_TYPE_CARD);
                    //卡类型：门锁型号为wl时为1，否则为0
                    issuecard.setCardType(model.equalsIgnoreCase("wl") ? (short)1 : (short)0);
                    //卡操作类型
                    issuecard.setCardOpType(Short.valueOf(cardType));
                    //逻辑卡号
                    issuecard.setCardNo(String.valueOf(code));
                    //物理卡号
                    issuecard.setPhysCardNo(json.getString("physCardNo"));
                    //卡状态-----启用
                    issuecard.setCardState((short)1);
                    //丢卡补卡时沿用旧卡人员Pin号
                    if("lose".equalsIgnoreCase(opType)){
                        issuecard.setPin(losePin);
                    }else{//发卡
                        issuecard.setPin(persPerson.getPin());
                    }

                    //如果是客人卡的话
                    if (Short.valueOf(cardType) == HotelConstUtil.CARD_TYPE_GUEST){
                        //设置二级房表Id
                        issuecard.setSubOrderId(Integer.valueOf(json.getString("subOrderId")));
                    }
                    
                    //级别Id
                    issuecard.setLevelIds(json.getString("levelIds"));
                    //卡备注信息------用于显示房间详细信息
                    issuecard.setCardInfo(json.getString("cardInfo"));
                    //开卡时间
                    issuecard.setIssueTime(new Timestamp(System.currentTimeMillis()));
                    //关卡时间
                    issuecard.setEndTime(new Timestamp(eDate.getTime()));
                    //姓名
                    issuecard.setName(nameAry[0]);
                    //姓氏
                    issuecard.setLastName(nameAry[1]);
                    //证件类型
                    issuecard.setCertTypeCode(json.getString("certType"));
                    //证件号
                    issuecard.setCertNo(json.getString("certNo"));
                    //创建者
                    issuecard.setCreator(AuthPermUtil.getCurrentUser().getUsername());
                    //新增
                    hotelCheckinRegisterBiz.save(issuecard);
                }
            }catch (JSONException e) {
                // JSON errors become the project's business exception and date errors become a
                // RuntimeException. The save runs last, so a failure before it stores no register
                // row, though the person and guest merges may already have run.
                throw new ZKBusinessException(e);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }           
        }
        // The same number was written as cardNo on either path, so issuersAllCard and
        // insertPersCard can find the row by it.
        return String.valueOf(code);
    }

    /***
     * 更新旧卡信息
     * 
     * @param oldCardNo
     * @param logicCardNo
     * @param opType
     */
    private void updateIssuecardInfo(String oldCardNo,String logicCardNo,String opType) {
        //开关卡时间参数
        long currTime = System.currentTimeMillis();
        // Only an enabled register row for the old number is retired. If there is none, nothing
        // changes, and issuersAllCard creates no personnel card either.
        HotelCheckinRegister issuecard = hotelCheckinRegisterBiz.getEnableCardByCardNo(oldCardNo);
        if (issuecard != null) {
            // A plain replacement gets state 6; the lost-card operation type switches it to 3
            // below.
            short cardStatus = 6;
            // A lost guest card lowers the room's card count by one and stops at 0, so 2 becomes 1
            // and 0 stays 0.
            if (issuecard.getCardOpType() == HotelConstUtil.CARD_TYPE_GUEST
                    && Short.valueOf(opType) == HotelConstUtil.CARD_TYPE_LOSE) {
                HotelSubOrder subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
                if (subOrder != null) {
                    if (! subOrder.getRoomCardCount().toString().equals("0") ) {                        
                        int count = subOrder.getRoomCardCount().shortValue() - 1;
                        subOrder.setRoomCardCount((short)count);
                        hotelSubOrderBiz.merge(subOrder);
                    }
                }
            }
            if(Short.valueOf(opType) == HotelConstUtil.CARD_TYPE_LOSE){
                cardStatus = 3;
            }
            
            //逻辑卡状态 / 6:逻辑卡旧卡写卡号----3:丢失
            issuecard.setCardState(cardStatus);
            // The old entry's end time is set to now, so it stops being valid at the moment of
            // replacement.
            issuecard.setEndTime(new Timestamp(currTime));

            hotelCheckinRegisterBiz.merge(issuecard);
            
            //物理卡更新
            HotelInfo hotelInfo = null;
            // The personnel card is found as the one in state 1 carrying the old entry's physical
            // card number.
            String[] fieldName = { "cardState", "cardNo" };
            Object[] objValue = { (short) 1, issuecard.getPhysCardNo() };
            PersCard persCard = persCardBiz.findUniqueByProperties(fieldName, objValue);
            if (Short.valueOf(opType) == HotelConstUtil.CARD_TYPE_LOSE) {
                //挂失状态
                persCard.setCardState((short) 3);
                persCard.setEndTime(new Timestamp(currTime));
                //检查是否存在可以更新ACCESS_GUEST_LEVEL表
                hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
                if (hotelInfo.getHotelLevel()) {
                    boolean isLevel = StringUtils.isNotBlank(issuecard.getLevelIds());
                    //删除二级门锁标志----如果开通二级门锁且不为空，则删除
                    if (isLevel){
                        // Runs only when the hotel level flag is on and the old entry has
                        // non-blank levelIds.
                        hotelCheckinRegisterBiz.delGuestLevel(issuecard);
                    }
                }
                
            } else {
                // For a replacement that is not a loss, the existing physical card is kept. Its
                // end time becomes the new entry's end time, read back by the new logical number.
                HotelCheckinRegister newCheckinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", logicCardNo);
                persCard.setEndTime( newCheckinReg.getEndTime());//将旧有的有效期更新为新有效期
            }
            persCardBiz.merge(persCard);
            //丢卡的时候需要插卡信息
            if (Short.valueOf(opType) == HotelConstUtil.CARD_TYPE_LOSE) {   
                //重新添加一条有效卡
                insertPersCard(logicCardNo);
            }
        }
    }

    /**
     * 新增物理卡
     * 
     * @param cardNo
     */
    private void insertPersCard(String cardNo) {
        //取登记信息
        HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz.findUniqueBy("cardNo", cardNo);
        // If no register row exists for the number, no personnel card is saved.
        if(checkinReg != null){
            long currTime = System.currentTimeMillis();
            //物理卡信息
            PersCard persCard = new PersCard();
            persCard.setCardNo(checkinReg.getPhysCardNo());//物理卡号
            persCard.setCardState((short)1);//状态
            
            //取员工卡
            PersCard persCardMain = persCardBiz.findUniqueByProperties(new String[]{"person.pin","cardType"}, new Object[]{checkinReg.getPin(),(short)0});
            // The new card gets type 1 when the holder already has a type-0 card; otherwise this
            // card becomes the holder's type-0 card.
            if(Validator.isNotNull(persCardMain)){
                persCard.setCardType((short)1);
            }else{
                persCard.setCardType((short)0);
            }
            persCard.setCardOpType(checkinReg.getCardOpType());//操作类型
            PersPerson person = persPersonBiz.findUniqueBy("pin", checkinReg.getPin());
            persCard.setPerson(person);//人员
            persCard.setIssueTime(new Timestamp(currTime));
            // Validity runs from the register entry's issue time to its end time, while the
            // personnel card's issue time records the moment it is created.
            persCard.setStartTime(checkinReg.getIssueTime());
            persCard.setEndTime(checkinReg.getEndTime());
            persCardBiz.save(persCard);
        }
    }

   
    /**
     * For a non-trial hotel module, puts the major version and three fields cut from the license
     * ID into the object, all in hex, and sets result to "regist"; a missing or trial module gives
     * "noRegist". On any exception, result is set to "registError" and the exception is rethrown
     * unchecked, so callers receive the exception, not the object.
     */
    @Override
    public JSONObject getLicenseInfo() {
        JSONObject resultObj = new JSONObject();
        try {//LicenseCheckUtil.LicenseModule.HOTEL为酒店模块
            ModuleBean moduleBean = LicenseCheckUtil.getModuleInfo(LicenseCheckUtil.LicenseModule.HOTEL);
            if (moduleBean != null && !moduleBean.isTrial()) {
                // The major version is rendered in lowercase hex, so 10 becomes "a".
                String version = Integer.toHexString(moduleBean.getMajor());
                //取得一个int型转换成二进制字符串,license为授权许可证
                String licenseId = Integer.toBinaryString(moduleBean.getLicenseID());
                //截取36位二进制数
                if (licenseId.length() < 36) {
                    // Integer.toBinaryString yields at most 32 digits, so padding to 36 always
                    // adds at least four leading zeros. A license ID of 5 becomes "101" with 33
                    // zeros in front.
                    StringBuilder licenseStr = new StringBuilder();
                    for(int i = 0; i < 36 - licenseId.length(); i++){
                        licenseStr.append("0");
                    }
                    licenseId = licenseStr.toString() + licenseId;
                } else {
                    licenseId = licenseId.substring(licenseId.length() - 36, licenseId.length());
                }
                // The 36 digits split into 8, 12 and 16 bits, and each part is converted to hex by
                // HotelCommonUtil.
                String agentID = licenseId.substring(0, 8);//代理商id
                String hotelID = licenseId.substring(8, 20);//酒店id
                String authPwd = licenseId.substring(20, 36);//授权码
                resultObj.put("version", version);
                resultObj.put("agentID", HotelCommonUtil.binaryStrToHexStr(agentID));
                resultObj.put("hotelID", HotelCommonUtil.binaryStrToHexStr(hotelID));
                resultObj.put("authPwd", HotelCommonUtil.binaryStrToHexStr(authPwd));
                resultObj.put("result", "regist");
            } else {//未注册
                resultObj.put("result", "noRegist");
            }
            return resultObj;
        } catch (Exception e) {
            try {
                resultObj.put("result", "registError");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            throw new RuntimeException(e);
        }
    } 
    
    /**
     * 判断是否包含英文逗号，拆分成first与last
     * 
     * @param fullName
     * @return
     */
    public String[] splitFullNameByComma(String fullName) {
        // Both elements stay null unless the input is non-empty.
        String[] nameAry = new String[2];
        if (fullName != null && !"".equals(fullName)) {
            // With no comma, the whole string is the name and the last name is empty.
            if (fullName.indexOf(",") == -1) {
                nameAry[0] = fullName;
                nameAry[1] = "";
            } else {
                // String.split drops trailing empty parts: "Li," gives length 1 and "," gives
                // length 0. More parts keep all after the first comma as the last name.
                switch (fullName.split(",").length) {
                    case 0:
                        nameAry[0] = "";
                        nameAry[1] = "";
                        break;
                    case 1:
                        nameAry[0] = fullName.split(",")[0];
                        nameAry[1] = "";
                        break;
                    // A leading comma yields an empty name, so ",Li" gives "" and "Li".
                    case 2:
                        nameAry = fullName.split(",");
                        break;
                    default:
                        nameAry = fullName.split(",", 2);
                        break;
                }
                // The literal "undefined" as a last name is cleared, so "Li,undefined" gives "Li"
                // and "".
                if (nameAry[1].equals("undefined"))
                    nameAry[1] = "";
            }
        }
        return nameAry;
    }

}
