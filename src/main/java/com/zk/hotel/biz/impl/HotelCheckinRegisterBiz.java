/*
 * Turns hotel card-issuing requests into display beans, stores what a door lock reports back, and
 * voids check-in card records while revoking the matching person cards and access levels.
 * getIcIssuecardBean dispatches on the request's cardType to a family of private builders. Every
 * builder starts from getCardBasicInfo, which looks up the check-in register and person behind the
 * card number, then adds fields from the request's addData object. The voiding paths
 * (updateCardInfo, delCardInfoWithCheckout, updateCardInfoByCheckinIds) share one order:
 * updatePersCard removes the physical card, then delGuestLevel and personAuth push the reduced
 * level set through persPersonBiz.editPerson, and finally the register is set to state 6 with an
 * end time. saveOperationLockInfo upserts a HotelLock keyed by room id and then hands the unlock
 * records to saveTransactionInfo, which skips records already stored.
 */
package com.zk.hotel.biz.impl;

import com.google.common.collect.Lists;
import com.zk.auth.util.AuthConstUtil;
import com.zk.auth.util.AuthOperateUtil;
import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.base.util.InvokeUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.hotel.bean.HotelIssuecardBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelLockBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelPersonBiz;
import com.zk.hotel.biz.IHotelReceptionBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTransactionBiz;
import com.zk.hotel.dao.IHotelCheckinRegisterDao;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelLock;
import com.zk.hotel.entity.HotelPerson;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.entity.HotelTransaction;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.hotel.util.HotelTimeUtil;
import com.zk.pers.biz.IPersBioTemplateBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersBioTemplate;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service over HotelCheckinRegister rows. The inherited findBy, findUniqueBy, merge and dao
 * all act on that table, while the injected biz beans supply buildings, floors, rooms, areas,
 * persons, cards and levels.
 */
@Service
public class HotelCheckinRegisterBiz extends BaseBiz<HotelCheckinRegister, IHotelCheckinRegisterDao> implements
        IHotelCheckinRegisterBiz {
    /**
     * Used to read, delete and promote PersCard rows by pin and card type, for example the main
     * card (type 0) and supply cards (type 1).
     */
    @Autowired
    private IPersCardBiz persCardBiz;
   
    @Autowired
    private IPersPersonBiz persPersonBiz;

    @Autowired
    private IHotelLevelBiz hotelLevelBiz;
   
    @Autowired
    private IHotelBuildingBiz hotelBuildingBiz;
    
    @Autowired
    private IHotelFloorBiz hotelFloorBiz;
    
    @Autowired
    private IHotelRoomBiz hotelRoomBiz;

    @Autowired
    private IHotelAreaBiz hotelAreaBiz;

    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;

    @Autowired
    private IHotelLockBiz hotelLockBiz;

    @Autowired
    private IHotelTransactionBiz hotelTransactionBiz;

    /**
     * Only used to fetch the rooms shown in getHotelRoomForGrid.
     */
    @Autowired
    private IHotelReceptionBiz hotelReceptionBiz;

    @Autowired
    private IHotelPersonBiz hotelPersonBiz;

    @Autowired
    private IBaseCertTypeBiz baseCertTypeBiz;

    /**
     * Takes over authorisation in assignLevels when hotel levels are enabled and level ids are
     * given.
     */
    @Autowired
    private IHotelPersBiz hotelPersBiz;
    /**
     * Source of the fingerprint templates that assembleOriginalFpData adds to every personAuth
     * call.
     */
    @Autowired
    private IPersBioTemplateBiz persBioTemplateBiz;

    /**
     * Selector values for the status argument of getObjectNameByCode, choosing which table a code
     * is resolved in. They are not the card types carried in the request's cardType.
     */
    private static final String card_type_build = "0";
    private static final String card_type_floor = "1";
    private static final String card_type_room = "2";
    private static final String card_type_area = "3";

    @Override
    public HotelIssuecardBean getIcIssuecardBean(JSONObject content) throws JSONException {
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        String cardType = content.getString("cardType");
        switch (Integer.valueOf(cardType)) {
            case 0:
                issuecardBean = getAuthorisedCardBean(content);
                break;
            case 1:
                issuecardBean = getCardBasicInfo(issuecardBean, content);
                break;
            case 2:
                issuecardBean = getCardBasicInfo(issuecardBean, content);
                break;
            case 3:
                issuecardBean = getGuestCardBean(content);
                break;
            case 4:
                issuecardBean = getTimeCardBean(content);
                break;
            case 5:
                issuecardBean = getLoseCardBean(content);
                break;
            case 6:
                issuecardBean = getAreaCardInfo(content);
                break;
            case 7:
                issuecardBean = getGuestCardBean(content);
                break;
            case 8:
                issuecardBean = getCardBasicInfo(issuecardBean, content);
                break;
            case 9:
                issuecardBean = getAreaCardInfo(content);
                break;
            case 10:
                issuecardBean = getEmergencyCardInfo(content);
                break;
            case 11:
                issuecardBean = getMasterCardInfo(content);
                break;
            case 12:
                // Cases 12 and 13 share one builder. The flag "1" also resolves the floor name,
                // while "0" leaves the floor unset.
                issuecardBean = getFloorAndBuildCardInfo(content, "1");
                break;
            case 13:
                issuecardBean = getFloorAndBuildCardInfo(content, "0");
                break;
            default:
                break;
        }
        return issuecardBean;
    }

    /**
     * Adds the building name, optionally the floor name, and the raw StartTime and EndTime strings
     * from addData to the basic card info. Codes are resolved by getObjectNameByCode, so an
     * unknown code gives an empty name, and a non-numeric code throws NumberFormatException.
     */
    private HotelIssuecardBean getFloorAndBuildCardInfo(JSONObject content, String flag) throws JSONException {
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        issuecardBean.setBuilding(getObjectNameByCode(card_type_build, addData.getString("building")));
        if (flag.equals("1")) {
            issuecardBean.setFloor(getObjectNameByCode(card_type_floor, addData.getString("floor")));
        }
        issuecardBean.setStartTime(addData.getString("StartTime"));
        issuecardBean.setEndTime(addData.getString("EndTime"));
        return issuecardBean;
    }

    /**
     * Same fields as the master card plus the Anti_Lock_In flag; all values are copied from
     * addData as plain strings.
     */
    private HotelIssuecardBean getEmergencyCardInfo(JSONObject content) throws JSONException {
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        issuecardBean.setStartTime(addData.getString("StartTime"));
        issuecardBean.setEndTime(addData.getString("EndTime"));
        issuecardBean.setNormallyOpenedLock(addData.getString("NormallyOpenedLock"));
        issuecardBean.setAntiLockIn(addData.getString("Anti_Lock_In"));
        return issuecardBean;
    }

    private HotelIssuecardBean getMasterCardInfo(JSONObject content) throws JSONException {
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        issuecardBean.setStartTime(addData.getString("StartTime"));
        issuecardBean.setEndTime(addData.getString("EndTime"));
        issuecardBean.setNormallyOpenedLock(addData.getString("NormallyOpenedLock"));
        return issuecardBean;
    }

    /**
     * 根据发卡请求获取区域卡授权区域信息。
     * @param content: 发卡请求参数
     * @return
     * @throws JSONException
     */
    private HotelIssuecardBean getAreaCardInfo(JSONObject content) throws JSONException {
        // The request's cardType decides how many grp slots are read. When it equals
        // CARD_TYPE_AREA only grp1 and grp2 are read (loopCount 3); otherwise grp1 to grp6 are
        // read (loopCount 7).
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        StringBuffer strBuf = new StringBuffer();
        int loopCount = HotelConstUtil.CARD_TYPE_AREA.toString().equals(content.getString("cardType")) ? 3 : 7;
        for (int i = 1; i < loopCount; i++) {
            // A slot holding 0 is unused and skipped. Each non-zero code whose area exists adds
            // its name followed by "<br>", so grp1=4 naming "Lobby" and grp2=0 give "Lobby<br>",
            // trailing break included.
            if (Integer.parseInt(addData.getString("grp" + i)) != 0) {
                HotelArea hotelArea = hotelAreaBiz.getAreaNameByCode(Integer.parseInt(addData.getString("grp" + i + "")));
                if (hotelArea != null) {
                    strBuf.append(hotelArea.getName()).append("<br>");
                }
            }
        }
        // Grp is set only when at least one area name was found, so with no names it stays at the
        // bean's default instead of becoming an empty string.
        if (!strBuf.toString().equals("")) {
            issuecardBean.setGrp(strBuf.toString());
        }
        // Only CARD_TYPE_AREA requests carry a time window in addData; the other area-style type
        // never reads StartTime or EndTime.
        if (HotelConstUtil.CARD_TYPE_AREA.toString().equals(content.getString("cardType"))) {
            issuecardBean.setStartTime(addData.getString("StartTime"));
            issuecardBean.setEndTime(addData.getString("EndTime"));
        }
        return issuecardBean;
    }

    /**
     * 根据发卡请求参数获取挂失卡信息。
     * @param content： 发卡请求参数
     * @return
     * @throws JSONException
     */
    private HotelIssuecardBean getLoseCardBean(JSONObject content) throws JSONException {
        // Describes the card that a loss card is meant to block. The bean gets basic info plus the
        // lost card number, then the lost card's own register supplies its type label and its
        // building, floor, room or area names.
        DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        String lossCardNum = addData.getString("lossCardNumber");
        issuecardBean.setLossCardNumber(lossCardNum);
        // Uses findBy and the first row, unlike getCardBasicInfo's unique lookup, so several
        // registers for one card number do not fail here.
        List<HotelCheckinRegister> checkinRegister = findBy("cardNo", lossCardNum);
        // With no register found, the bean keeps only the basic fields and the lost number;
        // LossCardName and LossCardInfo stay unset.
        if (Validator.isNull(checkinRegister)) {
            return issuecardBean;
        }
        String[] cardInfoAry = null;
        if (checkinRegister.get(0).getCardInfo() != null && !"".equals(checkinRegister.get(0))) {
            // cardInfo holds comma-separated codes whose positions depend on the card type; the
            // switch below reads them by index.
            cardInfoAry = checkinRegister.get(0).getCardInfo().split(",");
        }
        // The label is looked up in the hotelCardType dictionary using the stored cardOpType as a
        // string key, then localised with PageUtil.i18n.
        issuecardBean.setLossCardName(PageUtil.i18n(dictionary.getDictionarysMap().get(
                "hotelCardType").get(checkinRegister.get(0).getCardOpType().toString())));
        // 根据卡类型，获取楼栋楼层房间或区域信息
        Short cardType = checkinRegister.get(0).getCardOpType();
        switch (cardType) {
            case 7: {
                // For this type, cardInfo is not read; the location is reached through the
                // sub-order, going room to floor to building.
                HotelSubOrder hotelSubOrder = hotelSubOrderBiz.findUniqueBy("id", checkinRegister.get(0)
                        .getSubOrderId());
                HotelRoom hotelRoom = hotelSubOrder.getRoom();
                HotelFloor hotelFloor = hotelRoom.getHotelFloor();
                HotelBuilding hotelBuilding = hotelFloor.getHotelBuilding();
                issuecardBean.setLossCardInfo(hotelBuilding.getName() + " " + hotelFloor.getName() + " " + hotelRoom.getName());
                break;
            }
            case 12: {
                // The branches that read cardInfoAry expect cardInfo to be stored; when it is null
                // the array stays null and indexing it throws.
                HotelFloor hotelFloor = hotelFloorBiz.findUniqueBy("code", Integer.parseInt(cardInfoAry[0]));
                HotelBuilding hotelBuilding = hotelFloor.getHotelBuilding();
                issuecardBean.setLossCardInfo(hotelBuilding.getName() + " " + hotelFloor.getName());
                break;
            }
            case 13: {
                HotelBuilding hotelBuilding = hotelBuildingBiz.findUniqueBy("code",
                        Integer.parseInt(cardInfoAry[0]));
                issuecardBean.setLossCardInfo(hotelBuilding.getName());
                break;
            }
            case 3: {
                // For this type cardInfo holds three codes in order: building at index 0, floor at
                // 1 and room at 2, giving text such as "A 3F 305".
                HotelBuilding hotelBuilding = hotelBuildingBiz.findUniqueBy("code",
                        Integer.parseInt(cardInfoAry[0]));
                HotelFloor hotelFloor = hotelFloorBiz.findUniqueBy("code", Integer.parseInt(cardInfoAry[1]));
                HotelRoom hotelRoom = hotelRoomBiz.findUniqueBy("code", Integer.parseInt(cardInfoAry[2]));
                issuecardBean.setLossCardInfo(hotelBuilding.getName() + " " + hotelFloor.getName() + " " + hotelRoom.getName());
                break;
            }
            case 9:
            case 6: {
                // Every element is an area code, and each resolved name is followed by "\r\n", so
                // codes 1,2 give "Name1\r\nName2\r\n".
                String areasInfo = "";
                for (int i = 0; i < cardInfoAry.length; i++) {
                    areasInfo += hotelAreaBiz.findUniqueBy("code", Integer.valueOf(cardInfoAry[i])).getName() + "\r\n";
                }
                issuecardBean.setLossCardInfo(areasInfo);
                break;
            }
            default:
                break;
        }
        return issuecardBean;
    }

    /**
     * Adds only the settingTime string from addData to the basic info.
     */
    private HotelIssuecardBean getTimeCardBean(JSONObject content) throws JSONException {
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        issuecardBean.setSettingTime(addData.getString("settingTime"));
        return issuecardBean;
    }

    /**
     * Adds the falseLockAlarm and count strings from addData to the basic info.
     */
    private HotelIssuecardBean getAuthorisedCardBean(JSONObject content) throws JSONException {
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        issuecardBean.setFalseLockAlarm(addData.getString("falseLockAlarm"));
        issuecardBean.setCount(addData.getString("count"));
        return issuecardBean;
    }

    /**
     * 根据客人卡发卡请求参数，获取客人卡信息。
     * @param content[发卡请求参数]
     */
    private HotelIssuecardBean getGuestCardBean(JSONObject content) throws JSONException {
        // Building and floor names are resolved from their codes. The room is fetched directly
        // because its room type name is needed too; a null type name becomes "". If no room
        // matches the code, Room and RoomType stay unset.
        HotelIssuecardBean issuecardBean = new HotelIssuecardBean();
        issuecardBean = getCardBasicInfo(issuecardBean, content);
        JSONObject addData = content.getJSONObject("addData");
        issuecardBean.setBuilding(getObjectNameByCode(card_type_build, addData.getString("building")));
        issuecardBean.setFloor(getObjectNameByCode(card_type_floor, addData.getString("floor")));
        HotelRoom room = hotelRoomBiz.findUniqueBy("code", Integer.valueOf(addData.getString("room")));
        if (room != null) {
            issuecardBean.setRoom(room.getName());
            String roomTypeName = room.getHotelRoomType().getName();
            issuecardBean.setRoomType(roomTypeName == null ? "" : roomTypeName);
        }
        return issuecardBean;
    }

    /**
     * 从参数值content中获取发卡请求的参数信息。
     * @param issuecardBean： 返回值。
     */
    private HotelIssuecardBean getCardBasicInfo(HotelIssuecardBean issuecardBean, JSONObject content) throws JSONException {
        // Fills the passed bean in place and returns that same bean. Card number and type label
        // are always set. Owner, certificate, issue time, valid date and status are set only when
        // a register exists for the card number; a register whose pin has no person gets status
        // key "6" only.
        DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
        // 获取CardNum cardType
        issuecardBean.setCardNum(content.getString("cardNum"));
        issuecardBean.setCardType(dictionary.getDictionarysMap().get("hotelCardType").get(content
                .getString("cardType")));        
        // 通过卡号，获取原来登记信息
        HotelCheckinRegister checkinRegister = findUniqueBy("cardNo", content.getString("cardNum"));
        PersPerson persPerson = null;
        if (checkinRegister != null) {
             persPerson = persPersonBiz.findUniqueBy("pin", checkinRegister.getPin());
            if (persPerson != null) {
                // The register's issue time below is formatted with the system long date format.
                SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
                String temp = persPerson.getName() == null ? "" : persPerson.getName();
                issuecardBean.setCardOwner(temp);
                // 发卡日期 持卡人 证件信息等基本信息及其状态，从签到登记表hotel_checkin_register,及客人信息中
                
                String installLanguage = EnvironmentUtil.getInstallLanguage();
                // The last name is added only when the install language is not "zh_CN", compared
                // without regard to case.
                if (!"zh_CN".equalsIgnoreCase(installLanguage)) {
                    String cardOwnerLastName = persPerson.getLastName();                    
                    issuecardBean.setCardOwnerLastName(cardOwnerLastName == null ? "" : cardOwnerLastName);
                }

                HotelPerson hotelPerson = hotelPersonBiz.findUniqueByProperty("id", persPerson.getId());
                // The certificate code is stored as a string and parsed to an int for the certCode
                // lookup. If the person has a code but no cert type matches, both certificate
                // fields stay unset instead of being set to "".
                if (Validator.isNotNull(hotelPerson) && Validator.isNotNull(hotelPerson.getCertTypeCode())) {
                    BaseCertType baseCertType = baseCertTypeBiz.findUniqueByProperty("certCode", Integer
                            .parseInt(hotelPerson.getCertTypeCode()));
                    if (Validator.isNotNull(baseCertType)) {
                        issuecardBean.setCertTypeName(PageUtil.i18n(baseCertType.getCertName()));
                        issuecardBean.setCertNo(hotelPerson.getCertNumber());
                    }
                } else {
                    issuecardBean.setCertTypeName("");
                    issuecardBean.setCertNo("");
                }
                
                //发卡日期是checkinRegister的时间
                temp = sdf.format(checkinRegister.getIssueTime());

                Timestamp validTime = null;
                                         
                issuecardBean.setIssueTime(temp == null ? "" : temp);
                // The valid date is first copied as given by the request; the area-set branch
                // below overwrites it with the register's end time.
                issuecardBean.setValidDatel(content.getString("validDate"));
                // 客人卡不做过期判断
                if (!HotelConstUtil.CARD_TYPE_GUEST.toString().equals(content.getString("cardType"))) {
                    // 本身自带有效日期的卡，包含 区域卡、紧急卡、母卡、楼层、楼栋卡
                    if (HotelConstUtil.CARD_TYPE_AREA.toString().equals(content.getString("cardType"))
                            || HotelConstUtil.CARD_TYPE_EMERGENCY.toString().equals(content.getString("cardType"))
                            || HotelConstUtil.CARD_TYPE_MASTER.toString().equals(content.getString("cardType"))
                            || HotelConstUtil.CARD_TYPE_FLOOR.toString().equals(content.getString("cardType"))
                            || HotelConstUtil.CARD_TYPE_BUILDING.toString().equals(content.getString("cardType"))) {
                        // Timestamp.valueOf needs the form yyyy-mm-dd hh:mm:ss[.f], so validDate
                        // must be a date only and addData EndTime a time only; the two are joined
                        // with one space. Any other shape throws IllegalArgumentException.
                        validTime = Timestamp.valueOf(content.getString("validDate") + " "
                                + content.getJSONObject("addData").getString("EndTime"));
                    } else if (HotelConstUtil.CARD_TYPE_AREASET.toString().equals(content.getString("cardType"))) {
                        // The area-set type takes its end from the stored register. substring(0,
                        // 19) removes the fractional part that Timestamp.toString always adds, for
                        // example ".0", leaving yyyy-mm-dd hh:mm:ss.
                        validTime = checkinRegister.getEndTime();
                        issuecardBean.setValidDatel(validTime.toString().substring(0, 19));
                    } else {
                        // For the remaining types, validDate must already be a full timestamp
                        // string.
                        validTime = Timestamp.valueOf(content.getString("validDate"));
                    }
                    // 已过期的卡显示为作废状态
                    if (validTime != null
                            && validTime.compareTo(new Timestamp(new Date().getTime())) < 0) {
                        issuecardBean.setStatus(dictionary.getDictionarysMap().get("hotelCardStatus")
                                .get("6"));
                        return issuecardBean;
                    }
                }
                issuecardBean.setStatus(dictionary.getDictionarysMap().get("hotelCardStatus")
                        .get(checkinRegister.getCardState().toString()));
            } else {
                issuecardBean
                        .setStatus(dictionary.getDictionarysMap().get("hotelCardStatus").get("6"));
            }
        }
        return issuecardBean;
    }

    /**
     * Description:根据状态码，获取楼栋楼层房间区域名称。
     * @param status：状态码。
     * @param code: 楼栋楼层房间区域等Code值。
     * @return
     */
    private String getObjectNameByCode(String status, String code) {
        // The status selector picks the table and the code is parsed with Integer.parseInt, which
        // throws on non-numeric text. The result is "" when no record matches or the selector is
        // none of the four values.
        String returnVal = "";
        if (status.equals(card_type_build)) {
            HotelBuilding building = hotelBuildingBiz.findUniqueBy("code", Integer.parseInt(code));
            if (building != null) {
                returnVal = building.getName();
            }
        } else if (status.equals(card_type_floor)) {
            HotelFloor hotelFloor = hotelFloorBiz.findUniqueBy("code", Integer.parseInt(code));
            if (hotelFloor != null) {
                returnVal = hotelFloor.getName();
            }
        } else if (status.equals(card_type_room)) {
            HotelRoom hotelRoom = hotelRoomBiz.findUniqueBy("code", Integer.parseInt(code));
            if (hotelRoom != null) {
                returnVal = hotelRoom.getName();
            }
        } else if (status.equals(card_type_area)) {
            HotelArea hotelArea = hotelAreaBiz.findUniqueBy("code", Integer.parseInt(code));
            if (hotelArea != null) {
                returnVal = hotelArea.getName();
            }
        }
        return returnVal;

    }

    @Override
    public void updateCardInfo(String cardNo) {
        // The end time written to the register is taken once at entry, so it is the moment the
        // void began.
        long currTime = System.currentTimeMillis();
        // 获取未过期的卡
        HotelCheckinRegister issuecard = getEnableCardByCardNo(cardNo);
        if (Validator.isNotNull(issuecard)) {
            // 更新PersCard卡信息
            updatePersCard(issuecard);
            // 只更新正常卡，其他卡无需删除
            if (issuecard.getCardState().shortValue() == 1) {
                // Hotel settings come from a servlet-context attribute. Levels are revoked only
                // when the hotel uses levels and some register of the same pin carries level ids.
                HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
                if (Validator.isNotNull(hotelInfo) && hotelInfo.getHotelLevel() && isExistLevelIds(issuecard.getPin())) {
                    delGuestLevel(issuecard);
                }
                if (issuecard.getCardOpType() == HotelConstUtil.CARD_TYPE_GUEST) {
                    // 同时在子订单表中减去一张发卡张数
                    HotelSubOrder subOrder = hotelSubOrderBiz.get(issuecard.getSubOrderId());
                    if (subOrder != null) {
                        int count = 0;
                        // Each counter is lowered only when it is not already 0, so counts never
                        // go below zero: a roomCardCount of 2 becomes 1 and 0 stays 0. Both
                        // counters are changed independently and saved with one merge.
                        if (!subOrder.getRoomCardCount().toString().equals("0")) {
                            count = subOrder.getRoomCardCount().shortValue() - 1;
                            subOrder.setRoomCardCount((short) count);
                        }
                        if (!subOrder.getRoomGuestCount().toString().equals("0")) {
                            count = subOrder.getRoomGuestCount().shortValue() - 1;
                            subOrder.setRoomGuestCount((short) count);
                        }
                        hotelSubOrderBiz.merge(subOrder);
                    }
                }
                if (issuecard != null) {
                    // State 6 is the voided state that the checkout path also sets, and merge
                    // writes the change back.
                    issuecard.setCardState((short) 6);
                    issuecard.setEndTime(new Timestamp(currTime));
                    merge(issuecard);
                }
            }
        }

    }

    @Override
    public List<Object[]> getCardAndSubOrderInfo(String certTypeCode, String certNum, String roomName) {
        return dao.getCardAndSubOrderInfo(certTypeCode, certNum, roomName);
    }

    @Override
    public List<HotelCheckinRegister> getHotelCheckinRegisterAndHotelPersonInfo(String cardType, String pin) {
        return dao.getHotelCheckinRegisterAndHotelPersonInfo(cardType, pin);
    }

    @Override
    public List<HotelRoom> findAllRoomById(String buildId, String floorId) {
        return hotelRoomBiz.getAllRoomById(buildId, floorId);
    }

    @Override
    public String saveOperationLockInfo(JSONObject json) throws JSONException {
        StringBuffer retValue = new StringBuffer();
        JSONObject icCard = new JSONObject(json.getString("ICCard"));
        JSONObject info = new JSONObject(icCard.getString("info"));
        JSONArray lossing = new JSONArray(icCard.getString("lossing"));
        JSONArray record = new JSONArray(icCard.getString("record"));
        if (record.length() == 0) {
            return retValue.toString();
        }

        JSONObject obj = null;
        // 取出返回的开门记录中开始记录时间和结束记录时间
        int len = record.length();
        obj = (JSONObject) record.get(0);
        String sTime = obj.getString("date");
        obj = (JSONObject) record.get(len - 1);
        String eTime = obj.getString("date");
        // 取出锁返回的lossing项中的挂失卡号和黑名单字段信息
        String lossCard = "0";
        StringBuffer backList = new StringBuffer();
        for (int i = 0; i < lossing.length(); i++) {
            obj = (JSONObject) lossing.get(i);
            if (obj.getString("code").equalsIgnoreCase("AA")) {
                lossCard = obj.getString("card");
            } else if (obj.getString("code").equalsIgnoreCase("00") && !obj.getString("card").equalsIgnoreCase("0")) {
                backList.append(obj.getString("card")).append(",");
            }
        }

        // 因为数据库中存储的是锁返回的房间ID,所以可以以房间ID作为条件查找符合的HotelLock
        // 用以确定是需要新建还是更新一条锁时间、锁已开次数
        String lockRoomId = info.getString("room");
        HotelLock hotelLock = hotelLockBiz.findUniqueBy("roomId", Integer.parseInt(lockRoomId));
        if (hotelLock == null) {
            hotelLock = new HotelLock();
            hotelLock.setRoomId(Integer.valueOf(lockRoomId));
            hotelLock.setLockTime(Timestamp.valueOf(info.getString("Data")));
            hotelLock.setUnlockTimes(Integer.valueOf(info.getString("number")));
            hotelLock.setLossCard(Integer.valueOf(lossCard));
            hotelLock.setAreaList(icCard.getString("group"));
            hotelLock.setBacklist(backList.toString());
            hotelLockBiz.save(hotelLock);
        } else {
            hotelLock.setLockTime(Timestamp.valueOf(info.getString("Data")));
            hotelLock.setUnlockTimes(Integer.valueOf(info.getString("number")));
            hotelLock.setLossCard(Integer.valueOf(lossCard));
            hotelLock.setAreaList(icCard.getString("group"));
            hotelLock.setBacklist(backList.toString());
            hotelLockBiz.merge(hotelLock);
        }
        saveTransactionInfo(record, hotelLock);
        retValue.append(sTime).append(",").append(eTime);
        return retValue.toString();
    }

    /**
     * saveOperationLockInfo接口的操作，对保存锁时间、锁已开次数成功之后保存开门记录的操作
     */
    private void saveTransactionInfo(JSONArray record, HotelLock hotelLock) throws JSONException {
        // 更新开门记录
        List<HotelTransaction> transactions = hotelTransactionBiz.getTranByLockId(hotelLock.getId());
        HotelTransaction transaction = null;
        JSONObject obj = null;
        if (transactions.size() > 0) {
            // 查出所有符合的数据之后,只需要取出最新的即第一条即可
            HotelTransaction hotelTran = transactions.get(0);
            for (int x = 0; x < record.length(); x++) {
                obj = (JSONObject) record.get(x);
                // 这里有一个时间比较与判断,结果3代表相等,1代表比数据库中最新的时间晚, 2代表比数据库中最新的时间早
                int compareResult = HotelTimeUtil.compareDate(obj.getString("date"), hotelTran.getUnlockTime().toString());
                // 如果卡号为0且时间比数据库中最新的时间晚-----》直接存入
                if (obj.getString("card").equalsIgnoreCase("0") && (compareResult == 1)) {
                    transaction = new HotelTransaction();
                    transaction.setHotelLock(hotelLock);
                    transaction.setUnlockMode((short) 0);
                    transaction.setUnlockTime(Timestamp.valueOf(obj.getString("date")));
                    hotelTransactionBiz.save(transaction);
                } else { // 根据时间和卡号去查看数据库中是否有相同的记录
                    boolean judge = false;
                    if (compareResult == 3) {
                        String time = obj.getString("date");
                        List<HotelTransaction> lockRecords = hotelTransactionBiz.getTranByTimeAndCardNo(
                                Timestamp.valueOf(time), obj.getString("card"));
                        if (lockRecords.size() == 0) {
                            // 说明数据库中没有同时拥有此开门时间和卡号的记录
                            judge = true;
                        }
                    } else if (compareResult == 1) {
                        // 说明此时间是比数据库中最新的时间晚,即更新的记录
                        judge = true;
                    }
                    if (judge) {
                        transaction = new HotelTransaction();
                        transaction.setCardNo(obj.getString("card"));
                        transaction.setHotelLock(hotelLock);
                        transaction.setUnlockMode((short) 1);
                        transaction.setUnlockTime(Timestamp.valueOf(obj.getString("date")));
                        hotelTransactionBiz.save(transaction);
                    }
                }
            }
        } else { // 此前不存在开门记录,直接将锁返回的结果全部存入数据库
            for (int x = 0; x < record.length(); x++) {
                obj = (JSONObject) record.get(x);
                transaction = new HotelTransaction();
                transaction.setHotelLock(hotelLock);
                transaction.setUnlockTime(Timestamp.valueOf(obj.getString("date")));
                transaction.setCardNo(obj.getString("card"));
                if (obj.getString("card").equalsIgnoreCase("0")) {
                    transaction.setUnlockMode((short) 0);
                } else {
                    transaction.setUnlockMode((short) 1);
                }
                hotelTransactionBiz.save(transaction);
            }
        }

    }

    @Override
    public void delHotelIssuecardBySubOrdId(String ids) {
        dao.delHotelIssuecardBySubOrdId(ids);
    }

    @Override
    public void setPersCardStatusById(Integer id) {
        dao.setPersCardStatusById(id);
    }

    @Override
    public void setHotelIssuecardBySubOrderId(Integer newSubOrderId, Integer oldSubOrderId) {
        dao.setHotelIssuecardBySubOrderId(newSubOrderId, oldSubOrderId);
    }

    @Override
    public List<HotelCheckinRegister> getCheckinGuestBySubOrderId(Integer subOrdId) {
        return dao.getCheckinGuestBySubOrderId(subOrdId);
    }

    @Override
    public List<HotelCheckinRegister> getCheckinGuestWithReissueCard(Integer subOrdId) {
        return dao.getCheckinGuestWithReissueCard(subOrdId);
    }

    @Override
    public List<HotelCheckinRegister> getIssuecardBySubOrderId(Integer subOrdId) {
        // Only card-type registers in state 1 for the sub-order are returned.
        String[] issuecardField = new String[] { "registerType", "cardState", "subOrderId" };
        Object[] issuecardValue = new Object[] { HotelConstUtil.CHECKIN_TYPE_CARD, (short) 1,
                subOrdId };
        return findBy(issuecardField, issuecardValue);
    }

    @Override
    public List<HotelCheckinRegister> getEnableIssuecardSubOrderId(Integer subOrdId) {
        return dao.getEnableIssuecardBySubOrderId(subOrdId);
    }

    @Override
    public List<HotelCheckinRegister> getIssuecardByPin(String pin) {
        // Returns every state-1 register of the pin whatever its register type; delGuestLevel
        // relies on this to find the person's other active cards.
        String[] objField = new String[] { "pin", "cardState" };
        Object[] objValue = new Object[] { pin, (short) 1 };
        return dao.findBy(objField, objValue);
    }

    @Override
    public List<HotelCheckinRegister> getAllIssuecardBySubOrderId(Integer subOrdId) {
        return findBy("subOrderId", subOrdId);
    }

    @Override
    public HotelCheckinRegister getEnableCardByCardNo(String cardNo) {
        // Returns the first row from the DAO's enabled-card query, or null when it finds none;
        // which states count as enabled is set by that query.
        List<HotelCheckinRegister> issuecardList = dao.getEnableIssuecardByCardNo(cardNo);
        if (issuecardList.size() > 0) {
            return issuecardList.get(0);
        }
        return null;
    }

    @Override
    public void updateCardInfoBySubOrder(HotelSubOrder subOrder) {
        long currTime = System.currentTimeMillis();
        String[] objField = new String[] { "registerType", "subOrderId" };
        Object[] objValue = new Object[] { HotelConstUtil.CHECKIN_TYPE_CARD, subOrder.getId() };
        List<HotelCheckinRegister> issuecardList = dao.findBy(objField, objValue);
        for (HotelCheckinRegister issuecard : issuecardList) {
            issuecard.setCardState((short) 6);
            issuecard.setEndTime(new Timestamp(currTime));
            merge(issuecard);
        }
    }

    @Override
    public void delCardInfoWithCheckout(HotelSubOrder subOrder) {
        long currTime = System.currentTimeMillis();
        // The hotelInfo attribute is dereferenced inside the loop without a null check, so this
        // method requires it to be set in the application context.
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
        String[] objField = new String[] { "registerType", "subOrderId" };
        Object[] objValue = new Object[] { HotelConstUtil.CHECKIN_TYPE_CARD, subOrder.getId() };
        List<HotelCheckinRegister> issuecardList = dao.findBy(objField, objValue);
        for (HotelCheckinRegister issuecard : issuecardList) {
            // 从授权表中删除人员的授权信息
            // 已作废的卡在退房时，不删除PersCard信息
            if(issuecard.getCardState().shortValue() != 6){
                updatePersCard(issuecard);
                
                if (hotelInfo.getHotelLevel() && isExistLevelIds(issuecard.getPin())) {
                    delGuestLevel(issuecard);
                }
                
                // 更新卡状态为作废
                issuecard.setCardState((short) 6);
                issuecard.setEndTime(new Timestamp(currTime));
                merge(issuecard);
            }
             // 从则授权表中查找人员的授权信息，若不存在发卡信息，删除用户.         
            List<PersCard> persCardList=getPersCardByPin(issuecard.getPin());
            if (Validator.isNull(persCardList)) {
                hotelPersonBiz.delPersPerson(issuecard.getPin());
            }
        }
    }

    @Override
    public void delGuestLevel(HotelCheckinRegister issuecard) {
        // level 权限处理，不删除多次办卡本次退房的授权，即如果旧卡中的levelIds正在其它卡中使用，继续使用
        // 把使用中的levelIds和所有的levelIds区分开
        StringBuffer allLevelStr = new StringBuffer();
        StringBuffer guestLevelStr = new StringBuffer();
        List<HotelCheckinRegister> checkinList = getIssuecardByPin(issuecard.getPin());
        for (HotelCheckinRegister checkin : checkinList) {
            // Cards other than the one being voided go into guestLevelStr, the levels still in
            // use. Every card, including this one while it is still in state 1, also goes into
            // allLevelStr.
            if(!Objects.equals(checkin.getId(), issuecard.getId())){
                if (StringUtils.isNotBlank(checkin.getLevelIds())) {
                    String[] levelAry = checkin.getLevelIds().split(",");
                    for (int i = 0; i < levelAry.length; i++) {
                        if (HotelCommonUtil.isLevelNotExist(guestLevelStr.toString(), levelAry[i])) {
                            guestLevelStr.append(levelAry[i]);
                            if (i < guestLevelStr.length()) {
                                guestLevelStr.append(",");
                            }
                        }
                    }
                }
            }
            // i < allLevelAry.length always holds inside the loop, so every added id is followed
            // by a comma; for example "1,2" and "2,3" give "1,2,3,".
            if (StringUtils.isNotBlank(checkin.getLevelIds())) {
                String[] allLevelAry = checkin.getLevelIds().split(",");
                for (int i = 0; i < allLevelAry.length; i++) {
                    if (HotelCommonUtil.isLevelNotExist(allLevelStr.toString(), allLevelAry[i])) {
                        allLevelStr.append(allLevelAry[i]);
                        if (i < allLevelAry.length) {
                            allLevelStr.append(",");
                        }
                    }
                }
            }
           
        }
        //准备删除的levelIds=当前状态的levelIds-（人员登记表中所有的levelIds除去当前状态的levelIds）
        StringBuffer delLevelStr = new StringBuffer();
        if (guestLevelStr.length() > 0 && StringUtils.isNotBlank(issuecard.getLevelIds())) {
            String[] delLevelAry = issuecard.getLevelIds().split(",");
            for (String delLevel : delLevelAry) {
                if (HotelCommonUtil.isLevelNotExist(guestLevelStr.toString(), delLevel)) {
                    delLevelStr.append(delLevel).append(",");
                }
            }
        } else if (Validator.isNotNull(issuecard.getLevelIds())) {
            delLevelStr.append(issuecard.getLevelIds());
        }
        List<HotelLevel>  allLevelList= new ArrayList<HotelLevel>();
        
        
        // HotelCommonUtil.strToList can return null, so each findIn runs only on a non-null list;
        // otherwise an empty list is passed on.
        if (HotelCommonUtil.strToList(allLevelStr.toString()) != null) {
            allLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(allLevelStr.toString()));
        }
        
        List<HotelLevel> hotelLevelList = new ArrayList<HotelLevel>();

        // 获取路线实体集合
        if (Validator.isNotNull(delLevelStr) && HotelCommonUtil.strToList(delLevelStr.toString())!=null){
           
            hotelLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(delLevelStr.toString()));
        
        }
        // The add lists stay empty because this path only removes levels. hotelLevelBiz splits
        // both the deleted and the original levels into access-control ids and elevator ids.
        String accAddLevelIds = "";
        // 标准门禁授权路线id
        String accDelLevelIds = hotelLevelBiz.getAccLevel(hotelLevelList);
        String eleAddLevelIds = "";
        // 电梯授权路线id
        String eleDelLevelIds = hotelLevelBiz.getEleLevel(hotelLevelList);
        // 授权之前的门禁路线id
        String originAccLevelIds = hotelLevelBiz.getAccLevel(allLevelList);
        // 授权之前的电梯路线id
        String originEleLevelIds = hotelLevelBiz.getEleLevel(allLevelList);
        // 只会有一个实体
        PersPerson person = persPersonBiz.findUniqueBy("pin", issuecard.getPin());
        if (Validator.isNotNull(person)) {
            person.setPersCardSet(new HashSet<PersCard>());
            personAuth(person, issuecard, issuecard.getPhysCardNo(), accAddLevelIds.toString(), accDelLevelIds,
                    eleAddLevelIds.toString(), eleDelLevelIds, originAccLevelIds, originEleLevelIds);
        }
           
    }

    @Override
    public void updateCardInfoByCheckinIds(List<String> checkinIds, Timestamp now) {
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
        for (String checkId : checkinIds) {
            HotelCheckinRegister issuecard = dao
                    .get(Integer.valueOf(checkId));
            // 更新PersCard卡信息
            updatePersCard(issuecard);
            // hotelInfo is dereferenced on every pass, so the hotelInfo application attribute must
            // be present for this method.
            if (hotelInfo.getHotelLevel() && isExistLevelIds(issuecard.getPin())) {
                delGuestLevel(issuecard);
            }
            if (issuecard != null) {
                issuecard.setCardState((short) 6);
                issuecard.setEndTime(now);
                dao.merge(issuecard);
            }
        }

    }

    @Override
    public List<PersCard> getPersCardByPin(String pin) {
        return persCardBiz.findBy("person.pin", pin);
    }

    @Override
    public PersCard getPersCardByCardNo(String cardNo) {
        return dao.getPersCardByCardNo(cardNo);
    }

    @Override
    public void assignLevels(String logicCardNo, String physCardNo, String levelIds) {
        // 通过逻辑卡号作为条件，在入住登记表中找到唯一登记信息，并获取Pin值
        HotelCheckinRegister reg = findUniqueBy("cardNo", logicCardNo);
        HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo");
        if (hotelInfo.getHotelLevel() && !"".equals(levelIds)) {
            // 有路线信息
            hotelPersBiz.structureAuth(logicCardNo, physCardNo, reg.getPin(), levelIds);
        } else {
            PersPerson person = persPersonBiz.findUniqueBy("pin", reg.getPin());
            person.setPersCardSet(new HashSet<PersCard>());
            // With all level strings empty, personAuth forwards only the card, fingerprint and
            // time data to editPerson.
            personAuth(person, reg, physCardNo, "", "", "", "", "", "");
        }
    }

    @Override
    public JSONArray getEnableBuilding() throws JSONException {
        JSONArray retAry = new JSONArray();
        List<HotelBuilding> buildingList = hotelBuildingBiz.getEnableBuilding();
        for (HotelBuilding build : buildingList) {
            JSONObject retObj = new JSONObject();
            retObj.put("name", build.getName());
            retObj.put("code", build.getCode());
            retAry.put(retObj);
        }
        return retAry;
    }

    @Override
    public JSONArray getEnableFloorByBuildCode(String buildCode) throws JSONException {
        JSONArray retAry = new JSONArray();
        HotelBuilding building = hotelBuildingBiz.findUniqueBy("code", Integer.valueOf(buildCode));
        List<HotelFloor> floorList = hotelFloorBiz.getEnableFloorByBuildingId(building.getId());
        for (HotelFloor floor : floorList) {
            JSONObject retObj = new JSONObject();
            retObj.put("name", floor.getName());
            retObj.put("code", floor.getCode());
            retAry.put(retObj);
        }
        return retAry;
    }

    @Override
    public JSONObject getHotelRoomForGrid(String building, String floor) throws JSONException {
        List<HotelRoom> rooms = hotelReceptionBiz.getAllRoomsForGrid(building, floor, null, null);
        JSONObject gridObj = new JSONObject();
        JSONArray rowArray = new JSONArray();
        JSONObject rowObj = null;
        JSONArray cellArray = null;
        for (HotelRoom room : rooms) {
            // Row ids join the building, floor and room codes with dashes, so building 1, floor 2,
            // room 305 give "1-2-305".
            Integer buildingCode = room.getHotelFloor().getHotelBuilding().getCode();
            Integer floorCode = room.getHotelFloor().getCode();
            Integer roomCode = room.getCode();
            rowObj = new JSONObject();
            cellArray = new JSONArray();
            StringBuilder strBui = new StringBuilder();
            strBui.append(buildingCode).append("-").append(floorCode).append("-").append(roomCode);
            rowObj.put("id", strBui);
            // The five cells are positional: a blank first cell, room name, "building/floor",
            // current room type, and a blank new room type.
            cellArray.put("");
            // 房间名称
            cellArray.put(room.getName());
            // 楼栋楼层信息
            cellArray.put(room.getHotelFloor().getHotelBuilding().getName() + "/" + room.getHotelFloor().getName());
            // 原房型
            cellArray.put(room.getHotelRoomType().getName());
            // 新房型
            cellArray.put("");
            rowObj.put("data", cellArray);
            rowArray.put(rowObj);
        }
        gridObj.put("rows", rowArray);
        return gridObj;
    }

    @Override
    public JSONObject personAuth(PersPerson person, HotelCheckinRegister checkinCard, String physNum, String accAddLevelIds,
            String accDelLevelIds, String eleAddLevelIds, String eleDelLevelIds, String originAccLevelIds,
            String originEleLevelIds) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // 客人卡类型
        if (checkinCard != null && checkinCard.getCardOpType() != null) {
            paramMap.put("cardOpType", String.valueOf(checkinCard.getCardOpType()));
        }
        // Card type 0 is the main card and type 1 the supply cards, both looked up by the
        // register's pin.
        PersCard persCardMain = persCardBiz.findUniqueByProperties(new String[] { "person.pin", "cardType" },
                new Object[] { checkinCard.getPin(), (short) 0 });
        if (Validator.isNotNull(persCardMain)) {
            paramMap.put("cardNo", persCardMain.getCardNo());
        }
        List<PersCard> supplyCardList = persCardBiz.findBy(new String[] { "person.pin", "cardType" }, new Object[] {
                checkinCard.getPin(), (short) 1 });
        if (Validator.isNotNull(supplyCardList)) {
            String supplyCards = "";
            for (PersCard pc : supplyCardList) {
                supplyCards += pc.getCardNo() + ",";
            }
            // The trailing comma is cut, so supply cards 11 and 22 give "11,22".
            supplyCards = supplyCards.substring(0, supplyCards.length() - 1);
            paramMap.put("supplyCards", supplyCards);
        }
        //处理指纹等生物特征
        Map<String, String> fpData = assembleOriginalFpData(person.getId());
        paramMap.put("fingerId", fpData.get("fingerId"));
        paramMap.put("fingerTemplate", fpData.get("fingerTemplate"));
        
        paramMap.put("editPage", "");
        // 原始路线, 格式 1,2,3
        paramMap.put("originAccLevelIds", originAccLevelIds);
        paramMap.put("originEleLevelIds", originEleLevelIds);

        // 准备添加的路线
        paramMap.put("addAccLevelIds", accAddLevelIds);
        // 准备删除的路线
        paramMap.put("delAccLevelIds", accDelLevelIds);

        // 准备添加的路线
        paramMap.put("addEleLevelIds", eleAddLevelIds);
        // 准备删除的路线
        paramMap.put("delEleLevelIds", eleDelLevelIds);

        // Valid times default to off and are switched on when an added level exists or when some
        // original level survives the deletion.
        paramMap.put("elePerson#isSetValidTime", false);
        paramMap.put("accPerson#isSetValidTime", false);
        // 如果原始路线的个数减去删除路线的个数大于零，表明仍有路线授权是有效期回收的，那么走判断开始日期和结束日期是否需要赋默认值
        if (Validator.isNotNull(originAccLevelIds) && Validator.isNotNull(accDelLevelIds)) {
            // With original "1,2" and deleted "1", level 2 survives and the valid time is kept;
            // with deleted "1,2" nothing survives and it stays off.
            if (isSetValidTime(originAccLevelIds, accDelLevelIds)) {
                paramMap.put("accPerson#isSetValidTime", true);
            }
        }
        if (Validator.isNotNull(accAddLevelIds)) {
            paramMap.put("accPerson#isSetValidTime", true);
        }

        // 电梯授权，如果原始路线的个数减去删除路线的个数大于零，表明仍有路线授权是有效期回收的，那么走判断开始日期和结束日期是否需要赋默认值
        if (Validator.isNotNull(originEleLevelIds) && Validator.isNotNull(eleDelLevelIds)) {
            if (isSetValidTime(originEleLevelIds, eleDelLevelIds)) {
                paramMap.put("elePerson#isSetValidTime", true);
            }
        }

        if (Validator.isNotNull(eleAddLevelIds)) {
            paramMap.put("elePerson#isSetValidTime", true);
        }
        // Both start and end come from the register's issue and end times in the system long date
        // format. The same pair is used for access control and elevator, and both stay "" when no
        // register is given.
        String startTime = "";
        String endTime = "";
        if (checkinCard != null) {
            startTime = HotelTimeUtil.getTimeStringFormat(checkinCard.getIssueTime(),
                    EnvironmentUtil.getSysLongDataFmt());
            endTime = HotelTimeUtil.getTimeStringFormat(checkinCard.getEndTime(),
                    EnvironmentUtil.getSysLongDataFmt());
        }
        // 电梯开始时间默认值
        paramMap.put("elePerson#startTime", startTime);

        // 电梯结束时间默认值
        paramMap.put("elePerson#endTime", endTime);

        // 门禁开始时间默认值
        paramMap.put("accPerson#startTime", startTime);
        // 门禁结束时间默认值
        paramMap.put("accPerson#endTime", endTime);
        
        if (AuthOperateUtil.isExistInSystemModule("acc")) {
            // The access-control person is read through reflection by bean name, so this block
            // runs only when the acc module is installed. Only non-null fields are copied, and
            // disabled is copied only when it is true.
            Object retObj = InvokeUtil.invokeObjMethod("accPersonBiz", "get", new Class[] { Serializable.class },
                    new Object[] { person.getId() }, true);
            if (Validator.isNotNull(retObj)) {
                try {
                    if (Validator.isNotNull(InvokeUtil.getFieldValue(retObj, "delayPassage"))) {
                        paramMap.put("accPerson#delayPassage", InvokeUtil.getFieldValue(retObj, "delayPassage"));
                    }
                    if (Validator.isNotNull(InvokeUtil.getFieldValue(retObj, "superAuth"))) {
                        paramMap.put("accPerson#superAuth", InvokeUtil.getFieldValue(retObj, "superAuth"));
                        // A superAuth of 15 turns both valid-time flags off, overriding any
                        // earlier decision above.
                        if ("15".equals(InvokeUtil.getFieldValue(retObj, "superAuth").toString())) {
                            // 当有权限功能授权为超级用户(15)的时候，不指定有效期
                            paramMap.put("elePerson#isSetValidTime", false);
                            paramMap.put("accPerson#isSetValidTime", false);
                        }
                    }
                    if (Validator.isNotNull(InvokeUtil.getFieldValue(retObj, "disabled"))
                            && Boolean.parseBoolean(InvokeUtil.getFieldValue(retObj, "disabled").toString())) {
                        paramMap.put("accPerson#disabled", InvokeUtil.getFieldValue(retObj, "disabled"));
                    }
                    if (Validator.isNotNull(InvokeUtil.getFieldValue(retObj, "privilege"))) {
                        paramMap.put("accPerson#privilege", InvokeUtil.getFieldValue(retObj, "privilege"));
                    }
                    if (Validator.isNotNull(InvokeUtil.getFieldValue(retObj, "isObeyGapb"))) {
                        paramMap.put("accPerson#isObeyGapb", InvokeUtil.getFieldValue(retObj, "isObeyGapb"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String, String> attrMap = new HashMap<String, String>();
        persPersonBiz.editPerson(person, paramMap, attrMap);

        return null;
    }

    /**
     * Returns true when any original id is missing from the delete list. Duplicates in the
     * original list collapse into one entry, and String.split drops trailing empty strings, so
     * "1,2," gives the same ids as "1,2".
     */
    private boolean isSetValidTime(String originLevelIds, String delLevelIds) {
        boolean isSetValidTime = false;
        String[] originLevelIdsArry = originLevelIds.split(",");
        String[] delLevelIdsArry = delLevelIds.split(",");

        List<String> list = new ArrayList<String>();
        for (String str : originLevelIdsArry) {
            if (!list.contains(str)) { // 如果list中不存在,则将此字符串放到list中
                list.add(str);
            }
        }
        for (String str : delLevelIdsArry) {
            if (list.contains(str)) { // 如果list中存在,则将此字符串删除掉list
                list.remove(str);
            }
        }
        if (!list.isEmpty()) {
            isSetValidTime = true;
        }
        return isSetValidTime;
    }

    public Boolean isExistLevelIds(String pin) {
        // Returns true when any register of the pin, in any state, has level ids that Validator
        // treats as not null.
        boolean isExist = false;
        List<HotelCheckinRegister> hotelCheckinRegisterList = findBy("pin", pin);
        for (HotelCheckinRegister hcr : hotelCheckinRegisterList) {
            if (Validator.isNotNull(hcr.getLevelIds())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    public void updatePersCard(HotelCheckinRegister issuecard) {
        // 删除PersCard中此物理卡号对应的卡
        PersCard persCardDel = getPersCardByCardNo(issuecard.getPhysCardNo());
        if (Validator.isNotNull(persCardDel)) {
            persCardBiz.delete(persCardDel);
            // 新逻辑主卡，必须是当前pin有效主卡
            PersCard persCardMain = persCardBiz.findUniqueByProperties(new String[] { "person.pin", "cardType" },
                    new Object[] { issuecard.getPin(), (short) 0 });
            if (Validator.isNull(persCardMain)) {
                // 没有主卡，到附加卡中找,找到后修改为主卡
                List<PersCard> supplyCardList = persCardBiz.findBy(new String[] { "person.pin", "cardType" }, new Object[] {
                        issuecard.getPin(), (short) 1 });
                if (Validator.isNotNull(supplyCardList)) {
                    // 取附加卡中第一张数目，并将其修改为主卡
                    PersCard persCardToMain = supplyCardList.get(0);
                    persCardToMain.setCardType((short) 0);
                    persCardBiz.merge(persCardToMain);
                }

            }
        }
    }

    @Override
    public List<HotelCheckinRegister> loadCheckinRoomsByCert(String pin) {
        // 单引号转义，防止HQL注入
        return dao.find(String.format("from HotelCheckinRegister e where e.pin = '%s' and e.cardOpType = %s and ( e.cardState = %s or e.cardState = %s or e.cardState = %s)",StringUtils.replace(pin, "'", "''"), HotelConstUtil.CARD_TYPE_GUEST,(short) 1, (short) 3, (short) 4 ));
    }

    private Map<String, String> assembleOriginalFpData(Integer id) {
        // Template numbers and templates are each joined into bracketed comma lists, so templates
        // 0 and 6 give fingerId "[0,6]". Both values are "" when the person has no fingerprint
        // templates.
        Map<String, String> fpMap = new HashMap<String, String>();
        List<PersBioTemplate> bioTemplates = persBioTemplateBiz.findBy(new String[] { "person.id", "bioType" },
                new Object[] { id, AuthConstUtil.FP_BIO_TYPE });
        if (CollectionUtils.isNotEmpty(bioTemplates)) {
            List<String> fpIds = Lists.newArrayList();
            List<String> fpTemps = Lists.newArrayList();
            for (PersBioTemplate bio : bioTemplates) {
                fpIds.add(bio.getTemplateNo() + "");
                fpTemps.add(bio.getTemplate());
            }
            fpMap.put("fingerId", "[" + StringUtils.join(fpIds, ",") + "]");
            fpMap.put("fingerTemplate", "[" + StringUtils.join(fpTemps, ",") + "]");
        } else {
            fpMap.put("fingerId","");
            fpMap.put("fingerTemplate","");
        }
        return fpMap;
    }
}
