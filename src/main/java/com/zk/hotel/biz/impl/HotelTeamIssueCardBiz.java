/*
 * Builds guest lists for a room's sub-order, records issued cards and walk-in registrations
 * against a sub-order, and grants access and elevator levels for a card. Check-in register rows
 * link guests, by pin, to sub-orders. Most readers go from a register's pin to the guest, and from
 * the guest's cert type code to the cert name. saveIssueCardInfo and saveRegisterInfo raise the
 * sub-order's guest and card counters, which findCardForRoom and getGuestCount later read.
 * saveIssueCardInfo calls structureAuth when hotel levels are switched on and level ids are given.
 */
package com.zk.hotel.biz.impl;

import com.zk.base.biz.IBaseCertTypeBiz;
import com.zk.base.entity.BaseCertType;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelGuestBiz;
import com.zk.hotel.biz.IHotelLevelBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.biz.IHotelTeamIssueCardBiz;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelOrder;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelCommonUtil;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HotelTeamIssueCardBiz implements IHotelTeamIssueCardBiz {

    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;

    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;

    @Autowired
    private IHotelGuestBiz hotelGuestBiz;

    @Autowired
    private IBaseCertTypeBiz baseCertTypeBiz;

    @Autowired
    private IHotelLevelBiz hotelLevelBiz;

    @Autowired
    private IPersPersonBiz persPersonBiz;


    @Override
    public JSONObject getAllGuestByRoomCodeToGrid(String subOrderId, String operation)
            throws JSONException {

        JSONObject mainJson = new JSONObject();
        HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer
                .valueOf(subOrderId));
        if (subOrder != null) {
            JSONArray mainArray = new JSONArray();
            List<HotelCheckinRegister> checkinList = null;
            // Only "extension", in any letter case, selects registers that can take a card. Any
            // other value lists the checked-in guests. A null operation throws
            // NullPointerException here.
            if (operation.equalsIgnoreCase("extension")) {
                checkinList = hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(subOrder.getId());
            } else {
                checkinList = hotelCheckinRegisterBiz.getCheckinGuestBySubOrderId(subOrder.getId());
            }

            String installLanguage = EnvironmentUtil.getInstallLanguage();
            for (HotelCheckinRegister checkin : checkinList) {

                JSONObject json = new JSONObject();
                json.put("id", checkin.getId());
                JSONArray array = new JSONArray();

                // Each register's pin is expected to match exactly one guest, and that guest's
                // cert type code one cert type.
                HotelGuest hotelGuest = hotelGuestBiz
                        .findUniqueBy("pin", checkin.getPin());
                array.put(hotelGuest.getName());
                // The last-name column appears only outside zh_CN, so a row has 4 columns in zh_CN
                // and 5 otherwise, e.g. [name, lastName, certName, certNo, cardNo].
                if (!installLanguage.equalsIgnoreCase("zh_CN")) {
                    array.put(hotelGuest.getLastName());
                }

                // The cert type code is stored as a string and parsed to int to match certCode. A
                // non-numeric code throws NumberFormatException.
                BaseCertType certType = baseCertTypeBiz.findUniqueBy("certCode", Integer.parseInt(hotelGuest.getCertTypeCode()));
                array.put(certType.getCertName());
                array.put(hotelGuest.getCertNo());
                // An empty string for a register without a card keeps the column count the same on
                // every row.
                if (checkin.getCardNo() != null && !"".equals(checkin.getCardNo())) {
                    array.put(checkin.getCardNo());
                } else {
                    array.put("");
                }
                json.put("data", array);
                mainArray.put(json);
            }

            mainJson.put("rows", mainArray);
        }

        return mainJson;
    }

    @Override
    public void saveIssueCardInfo(JSONObject paramObj) {
        try {
            String LogicCardNo = paramObj.getString("LogicCardNo");// 逻辑卡号
            String physCardNo = paramObj.getString("physCardNo");// 物理卡号
            String levelIds = paramObj.getString("levelIds");// 权限
            String operate = paramObj.getString("operat");
            String subOrderId = paramObj.getString("subOrderId");

            HotelSubOrder subOrder = hotelSubOrderBiz.get(Integer
                    .valueOf(subOrderId));
            if (subOrder != null) {
                boolean judge = true;
                // Every operation except "extension" counts as a new card for a new guest, so the
                // guest count and card count each go up by one. Extension leaves both counts
                // unchanged.
                if (operate.equalsIgnoreCase("extension")) {
                    judge = false;
                }

                if (judge) {
                    // The sum is computed as int and cast back to short, e.g. 2 becomes 3. At
                    // 32767 the cast wraps to -32768.
                    int number = subOrder.getRoomGuestCount() + (short) 1;
                    subOrder.setRoomGuestCount((short) number);
                    number = subOrder.getRoomCardCount() + (short) 1;
                    subOrder.setRoomCardCount((short) number);
                    hotelSubOrderBiz.merge(subOrder);
                }

                // Hotel info is read from the application-scope attribute "hotelInfo". When its
                // level flag is off, only the counters change and no levels are granted.
                HotelInfo hotelInfo = (HotelInfo) ApplicationContextUtil.getApplication()
                        .getAttribute("hotelInfo");

                if (hotelInfo.getHotelLevel()) {
                    // With level ids, the register is looked up by logical card number and
                    // structureAuth grants only the levels that are new. Without them, personAuth
                    // runs with every level string empty.
                    if (!"".equals(levelIds)) {
                        HotelCheckinRegister checkinReg = hotelCheckinRegisterBiz
                                .findUniqueBy("cardNo", LogicCardNo);

                        structureAuth(levelIds, physCardNo, checkinReg);
                    } else {
                        HotelCheckinRegister issueCard = hotelCheckinRegisterBiz
                                .getEnableCardByCardNo(LogicCardNo);

                        PersPerson person = persPersonBiz
                                .findUniqueBy("pin", issueCard.getPin());
                        // The person's card set is replaced with an empty set before personAuth.
                        person.setPersCardSet(new HashSet<>());
                        hotelCheckinRegisterBiz.personAuth(person, issueCard,
                                physCardNo, "", "", "", "", "", "");
                    }
                }
            }

        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        }
    }

    /**
     * Grants the access and elevator levels of the chosen hotel levels, leaving out those the
     * person already holds through other issued cards. The delete lists are always passed as empty
     * strings.
     */
    public void structureAuth(String levelIds, String physNo,
                              HotelCheckinRegister issuecard) {

        List<HotelLevel> hotelLevelList = hotelLevelBiz
                .findIn("id", HotelCommonUtil.strToList(levelIds));

        String accLevelIds = hotelLevelBiz.getAccLevel(hotelLevelList);
        String accDelLevelIds = "";
        StringBuffer accAddLevelIds = new StringBuffer();

        String eleLevelIds = hotelLevelBiz.getEleLevel(hotelLevelList);
        String eleDelLevelIds = "";
        StringBuffer eleAddLevelIds = new StringBuffer();
        String originAccLevelIds = "";
        String originEleLevelIds = "";
        StringBuffer strbuf = new StringBuffer("");
        List<HotelCheckinRegister> checkinList = hotelCheckinRegisterBiz
                .getIssuecardByPin(issuecard.getPin());
        // Gathers the level ids of the person's other cards, skipping this register by id. For
        // example, "1,2" and "3" become "1,2,3,". The trailing comma is left for strToList to
        // handle.
        for (HotelCheckinRegister checkin : checkinList) {
            if (!Objects.equals(checkin.getId(), issuecard.getId())) {
                strbuf.append(checkin.getLevelIds()).append(",");
            }
        }
        // The origin strings stay "" when the person has no other cards, so every chosen level is
        // then treated as new.
        if (strbuf.length() > 0 && HotelCommonUtil.strToList(strbuf.toString()) != null && HotelCommonUtil.strToList(strbuf.toString()).size() > 0) {

            List<HotelLevel> allLevelList = hotelLevelBiz.findIn("id", HotelCommonUtil.strToList(strbuf.toString()));

            originAccLevelIds = hotelLevelBiz.getAccLevel(allLevelList);
            originEleLevelIds = hotelLevelBiz.getEleLevel(allLevelList);
        }

        String[] accAry = accLevelIds.split(",");
        // Keeps each id that isLevelNotExist reports as absent from the origin levels. For
        // example, chosen "5,6" with origin "6" gives "5".
        for (int i = 0; i < accAry.length; i++) {
            if (HotelCommonUtil.isLevelNotExist(originAccLevelIds, accAry[i])) {
                if (i > 0) {
                    accAddLevelIds.append(",");
                }
                accAddLevelIds.append(accAry[i]);
            }
        }

        String[] eleAry = eleLevelIds.split(",");
        for (int i = 0; i < eleAry.length; i++) {
            if (HotelCommonUtil.isLevelNotExist(originEleLevelIds, eleAry[i])) {
                if (i > 0) {
                    eleAddLevelIds.append(",");
                }
                eleAddLevelIds.append(eleAry[i]);
            }
        }

        // personAuth runs only when at least one access or elevator level is new.
        if (accAddLevelIds.length() > 0 || eleAddLevelIds.length() > 0) {

            PersPerson person = persPersonBiz.findUniqueBy("pin", issuecard.getPin());

            person.setPersCardSet(new HashSet<>());

            hotelCheckinRegisterBiz.personAuth(person, issuecard, physNo,
                    accAddLevelIds.toString(), accDelLevelIds,
                    eleAddLevelIds.toString(), eleDelLevelIds, originAccLevelIds, originEleLevelIds);
        }
    }

    @Override
    public Integer saveRegisterInfo(Integer subOrderId, String guestName, String guestLastName, String certType, String certNo) {

        HotelGuest guest = hotelGuestBiz.mergeHotelGuestByRegister(guestName, guestLastName, certType, certNo);

        // subOrderId must name an existing sub-order.
        HotelSubOrder subOrder = hotelSubOrderBiz.get(subOrderId);

        subOrder.setRoomGuestCount((short) (subOrder.getRoomGuestCount() + 1));

        hotelSubOrderBiz.merge(subOrder);

        HotelCheckinRegister register = new HotelCheckinRegister();

        register.setRegisterType(HotelConstUtil.CHECKIN_TYPE_REGISTER);

        register.setPin(guest.getPin());

        register.setSubOrderId(subOrder.getId());

        hotelCheckinRegisterBiz.save(register);

        return register.getId();
    }

    @Override
    public boolean findCardForRoom(String orderId) {

        boolean result = true;
        List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));

        for (HotelSubOrder subOrder : subOrderList) {
            // The counter is compared through its string form, so only the value 0 counts as
            // having no card.
            if (subOrder.getRoomCardCount().toString().equals("0")) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public int getGuestCount(String orderId) {
        int guestCount = 0;
        List<HotelSubOrder> subOrderList = hotelSubOrderBiz.getSubOrderByOrderId(Integer.valueOf(orderId));
        for (HotelSubOrder subOrder : subOrderList) {
            guestCount += subOrder.getRoomGuestCount();
        }
        return guestCount;
    }

    @Override
    public JSONArray getAllGuestForRoomToJson(String roomCode) throws JSONException {
        JSONArray mainArray = new JSONArray();
        String[] fieldName = new String[]{"room.code", "checkoutType"};
        Object[] objValue = new Object[]{Integer.valueOf(roomCode), HotelConstUtil.CHECKOUT_TYPE_ON};
        HotelSubOrder orderSub = hotelSubOrderBiz.findUniqueByProperties(fieldName, objValue);
        if (orderSub != null) {

            String installLanguage = EnvironmentUtil.getInstallLanguage();

            List<HotelCheckinRegister> issuecardList = hotelCheckinRegisterBiz.getEnableIssuecardSubOrderId(orderSub.getId());

            for (HotelCheckinRegister issuecard : issuecardList) {

                HotelGuest guest = hotelGuestBiz.findUniqueBy("pin", issuecard.getPin());

                JSONObject guestInfo = new JSONObject();

                guestInfo.put("id", issuecard.getId());
                guestInfo.put("cardNum", issuecard.getCardNo());
                guestInfo.put("name", guest.getName());
                if (!installLanguage.equalsIgnoreCase("zh_CN")) {
                    guestInfo.put("lastName", guest.getLastName());
                }
                // The keys are written cretType and cretNum, so callers must read those names.
                // haveCard is always "0".
                guestInfo.put("cretType", guest.getCertTypeCode());
                guestInfo.put("cretNum", guest.getCertNo());
                guestInfo.put("haveCard", "0");
                mainArray.put(guestInfo);
            }

        }
        return mainArray;
    }

    @Override
    public boolean isCertInfoRepeatInOneTeam(String orderId, String certType,
                                             String certNum) {
        boolean flag = false;
        // A HotelOrder with only its id set serves as the match value for the hotelOrder property.
        HotelOrder hotelOrder = new HotelOrder();
        hotelOrder.setId(Integer.parseInt(orderId));
        List<HotelSubOrder> hotelSubOrderList = hotelSubOrderBiz.findBy(
                "hotelOrder", hotelOrder);

        String[] propertyNames = {"certTypeCode", "certNo"};
        String[] values = {certType, certNum};

        HotelGuest hotelGuest = hotelGuestBiz.findUniqueByProperties(propertyNames, values);

        for (HotelSubOrder hotelSubOrder : hotelSubOrderList) {
            List<HotelCheckinRegister> hotelCheckinRegisterList = hotelCheckinRegisterBiz
                    .findBy("subOrderId", hotelSubOrder.getId());
            for (HotelCheckinRegister hotelCheckinRegister : hotelCheckinRegisterList) {
                // With no matching guest, the loops still run but nothing matches, so the result
                // is false. Pins are compared ignoring case.
                if (hotelGuest != null && hotelGuest.getPin().equalsIgnoreCase(hotelCheckinRegister.getPin())) {
                    flag = true;
                    return flag;
                }
            }
        }

        return flag;
    }
}
