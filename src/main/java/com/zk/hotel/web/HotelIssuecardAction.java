/*
 * Handles the hotel card-issuing web requests. Each handler reads request parameters, passes them
 * to the check-in register, floor, building, room, area, sub-order and person services, and writes
 * the answer itself through the inherited writerRetResult or printWriter before returning null.
 * The exception is showIcCardInfo, which returns the "showIcCardInfo" view name. Answers are plain
 * strings ("ok"/"no", codes, names) or JSON arrays and objects built from entities. The msgStr,
 * retStr, request and biz fields are inherited. Prototype scope gives each Spring lookup its own
 * instance, so the msgStr and retStr these handlers set are not held in a shared bean.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.hotel.bean.HotelIssuecardBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.biz.IHotelBuildingBiz;
import com.zk.hotel.biz.IHotelCheckinRegisterBiz;
import com.zk.hotel.biz.IHotelFloorBiz;
import com.zk.hotel.biz.IHotelPersBiz;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.biz.IHotelSubOrderBiz;
import com.zk.hotel.entity.HotelArea;
import com.zk.hotel.entity.HotelBuilding;
import com.zk.hotel.entity.HotelCheckinRegister;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.hotel.util.HotelConstUtil;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 酒店发卡管理Action
 * 
 */
@Controller
@Scope("prototype")
public class HotelIssuecardAction extends CrudAction<HotelCheckinRegister, IHotelCheckinRegisterBiz> {

    /**
     * Floor service; getCodeByFloorId loads a floor by id through it.
     */
    @Autowired
    private IHotelFloorBiz hotelFloorBiz;
    
    /**
     * Building service; getBuildingCodeById loads a building by id through it.
     */
    @Autowired
    private IHotelBuildingBiz hotelBuildingBiz;

    /**
     * Room service; getRoomTypeByRoomId reads a room's type through it.
     */
    @Autowired
    private IHotelRoomBiz hotelRoomBiz;

    /**
     * Area service; getAllRoomArea lists every area through it.
     */
    @Autowired
    private IHotelAreaBiz hotelAreaBiz;
    /**
     * Check-in register service injected under its own name; it serves the lookups, while the
     * inherited biz of the same interface type does the card updates.
     */
    @Autowired
    private IHotelCheckinRegisterBiz hotelCheckinRegisterBiz;
    
    /**
     * Sub-order service, read by isLastCard to get checkout type and room card count.
     */
    @Autowired
    private IHotelSubOrderBiz hotelSubOrderBiz;
    @Autowired
    private IHotelPersBiz hotelPersBiz;
    /**
     * Person service, used by the pin branch of lostCardQuery to fetch the guest name.
     */
    @Autowired
    private IPersPersonBiz persPersonBiz;
    
    /**
     * 判断sn卡，是不是锁内最后一张锁内卡
     * 
     * @return
     */
    public String isLastCard() {
        // The answer starts as "ok" and becomes "no" only when an active register (cardState 1)
        // for this card exists, its sub-order has checkout type CHECKOUT_TYPE_ON, and that
        // sub-order holds at most one room card. For example, roomCardCount 1 gives "no" and 2
        // gives "ok". A missing register or sub-order also gives "ok".
        msgStr = "ok";
        String cardNum = request.getParameter("cardNum");
        String[] fieldName = new String[] { "cardNo", "cardState" };
        Object[] objValue = new Object[] { cardNum, (short)1 };
        HotelCheckinRegister hotelIssuecard = hotelCheckinRegisterBiz
                .findUniqueByProperties(fieldName, objValue);
        if (hotelIssuecard != null) {
            HotelSubOrder subOrder = hotelSubOrderBiz.get(hotelIssuecard.getSubOrderId());
            if (subOrder != null && subOrder.getCheckoutType() == HotelConstUtil.CHECKOUT_TYPE_ON 
                    && subOrder.getRoomCardCount() <= 1) {
                msgStr = "no";
            }
        }
        // retStr is not changed here, so the inherited value goes out with the computed msgStr.
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 取消对应卡的信息
     * 
     * @return
     */
    @LogRequest(requestParams = "cardNum")
    public String cancelCardInfo() {
        String cardNum = request.getParameter("cardNum");
        // A null or empty card number skips the update, but a result is still written.
        if (Validator.isNotNull(cardNum)) {
            biz.updateCardInfo(cardNum);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 显示IC卡内容的界面
     * 
     * @return
     */
    public String showIcCardInfo() {
        try {
            String cardContent = request.getParameter("cardContent");
            // cardContent must be JSON object text with a "cardType" key, or a JSONException is
            // thrown, logged and rethrown as ZKBusinessException.
            JSONObject jsonContent = new JSONObject(cardContent);
            String cardType = jsonContent.getString("cardType");
            // The bean is built from the whole JSON; its card type and status keys are then
            // replaced by their i18n text for display.
            HotelIssuecardBean issuecardBean = biz.getIcIssuecardBean(jsonContent);
            String cardTypeName = issuecardBean.getCardType();
            String cardStauts = PageUtil.i18n(issuecardBean.getStatus());
            issuecardBean.setCardType(PageUtil.i18n(cardTypeName));
            issuecardBean.setStatus(cardStauts);
            // The raw cardType from the JSON goes to the page separately from the translated name
            // kept in the bean.
            request.setAttribute("cardType", cardType);
            request.setAttribute("cardBean", issuecardBean);
            return "showIcCardInfo"; // display show Card Info Page.
        } catch (JSONException e) {
            logger.error("showIcCardInfo", e);
            throw new ZKBusinessException(e);
        }
    }

    /**
     * 通过楼层Id获取楼层编号和楼栋编号
     * 
     * @return
     */
    public String getCodeByFloorId() {
        String floorId = request.getParameter("id");
        // A missing or non-numeric id throws NumberFormatException, which is not caught here.
        HotelFloor floor = hotelFloorBiz.get(Integer.parseInt(floorId));
        // Floor code and building code joined by a comma; floor code F2 in building B1 gives
        // "F2,B1".
        msgStr = floor.getCode() + "," + floor.getHotelBuilding().getCode();
        writerRetResult(retStr, msgStr);
        return null;
    }

    // 获取有效楼栋编
    public String getEnableBuilding() {
        JSONArray roomAry = null;
        try {
            // The service builds the JSON array; a JSONException is rethrown as
            // ZKBusinessException.
            roomAry = hotelCheckinRegisterBiz.getEnableBuilding();
        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        }
        printWriter(roomAry);
        return null;
    }

    // 根据楼栋编号获取有效楼层
    public String getEnableFloorByBuildCode() {
        JSONArray roomAry = null;
        // buildCode is passed on unchecked, as null when the parameter is absent.
        String buildCode = request.getParameter("buildCode");
        try {
            roomAry = hotelCheckinRegisterBiz.getEnableFloorByBuildCode(buildCode);
        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        }
        printWriter(roomAry);
        return null;
    }

    /**
     * 通过楼栋Id获取楼栋编号
     * @return
     */
    public String getBuildingCodeById() {
        String buildingId = request.getParameter("id");
        HotelBuilding building = hotelBuildingBiz.get(Integer.parseInt(buildingId));
        // The code is converted with toString, so a building with a null code throws
        // NullPointerException.
        msgStr = building.getCode().toString();
        writerRetResult(retStr, msgStr);
        return null;
    }
    
    /**
     * 根据房间获取房型
     * 
     * @return
     */
    public String getRoomTypeByRoomId() {
        // This parameter is "RoomId" with a capital R, unlike the "id" read by the other lookups.
        Integer roomId = Integer.parseInt(request.getParameter("RoomId"));
        HotelRoom hotelRoom = hotelRoomBiz.get(roomId);
        msgStr = hotelRoom.getHotelRoomType().getName();
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * push 发卡 初始化房间区域选择框
     * 
     * @return
     */
    public String getAllRoomArea() {
        // Each area becomes a three-element inner array in the fixed order id, code, name, so two
        // areas give [[1,"A","Lobby"],[2,"B","Pool"]].
        JSONArray roomAry = new JSONArray();
        JSONArray temp = null;
        List<HotelArea> roomAreaList = hotelAreaBiz.getAll();
        for (HotelArea roomArea : roomAreaList) {
            temp = new JSONArray();
            temp.put(roomArea.getId());
            temp.put(roomArea.getCode());
            temp.put(roomArea.getName());
            roomAry.put(temp);
        }
        printWriter(roomAry);
        return null;
    }

    /**
     * 根据证件号和房间名查找对应信息
     * 
     * @return
     */
    public String lostCardQuery() {

        // flag "0" searches by certificate type, certificate number and room name; any other value
        // searches by card type and pin. A missing flag throws NullPointerException at the equals
        // call.
        String flag = request.getParameter("flag");
        String certType = request.getParameter("certType");
        String certNum = request.getParameter("certNum");
        String roomName = request.getParameter("roomName");
        JSONObject mainJson = new JSONObject();
        JSONArray mainArray = new JSONArray();
        if (flag.equals("0")) {
            roomName = request.getParameter("roomName");
            try {
                // The install language decides the row width: with zh_CN the English name is left
                // out and each row has six cells, otherwise seven.
                String installLanguage = EnvironmentUtil.getInstallLanguage();
                List<Object[]> objs = biz.getCardAndSubOrderInfo(certType, certNum,
                        roomName);
                // Each Object[] from the query is read by position 0 to 6: card number, guest
                // name, English name, room number, room name, check-in time and leave time.
                for (Object[] obj : objs) {
                    JSONObject json = new JSONObject();
                    json.put("id", obj[0]);
                    JSONArray array = new JSONArray();
                    array.put(obj[0]); // 卡号
                    array.put(obj[1]); // 客人姓名
                    if (!installLanguage.equalsIgnoreCase("zh_CN")) {
                        array.put(obj[2]);// 客人英文
                    }
                    array.put(obj[3]); // 房间号
                    array.put(obj[4]); // 房间名
                    // Only the first 19 characters of the time text are kept, the date and time to
                    // the second; text shorter than 19 characters throws
                    // StringIndexOutOfBoundsException.
                    array.put(obj[5].toString().substring(0, 19)); // 入住时间
                    array.put(obj[6].toString().substring(0, 19)); // 离开时间
                    json.put("data", array);
                    mainArray.put(json);
                }
                // The output shape is {"rows":[{"id":cardNo,"data":[...]}]}, with one entry per
                // result.
                mainJson.put("rows", mainArray);
            } catch (JSONException e) {
                throw new ZKBusinessException(e);
            }
        } else {
            String cardType = request.getParameter("cardType");
            String pin = request.getParameter("pin");
            try {
                List<HotelCheckinRegister> objs = biz
                        .getHotelCheckinRegisterAndHotelPersonInfo(cardType, pin);
                String installLanguage = EnvironmentUtil.getInstallLanguage();
                for (HotelCheckinRegister obj : objs) {
                    JSONObject json = new JSONObject();
                    json.put("id", obj.getCardNo());
                    JSONArray array = new JSONArray();
                    array.put(obj.getCardNo()); // 卡号
                    // The person is looked up by the request pin on every row, so every row shows
                    // the same person's names.
                    PersPerson persPerson = persPersonBiz.findUniqueBy("pin", pin);
                    array.put(persPerson.getName()); // 客人姓名
                    if (!installLanguage.equalsIgnoreCase("zh_CN")) {
                        array.put(persPerson.getLastName());// 客人英文
                    }
                    // cardType is parsed inside the loop; a non-numeric value throws
                    // NumberFormatException, which the JSONException catch does not wrap.
                    short cardTypeShort = Short.parseShort(cardType);
                    // For these five card types only the 10-character date of the end time is
                    // shown; every other type shows date and time to 19 characters.
                    if (HotelConstUtil.CARD_TYPE_MASTER == cardTypeShort
                            || HotelConstUtil.CARD_TYPE_EMERGENCY == cardTypeShort
                            || HotelConstUtil.CARD_TYPE_BUILDING == cardTypeShort
                            || HotelConstUtil.CARD_TYPE_FLOOR == cardTypeShort
                            || HotelConstUtil.CARD_TYPE_AREA == cardTypeShort) {
                        array.put(obj.getEndTime().toString().substring(0, 10)); // 离开时间
                    } else {
                        array.put(obj.getEndTime().toString().substring(0, 19)); // 离开时间
                    }
                    json.put("data", array);
                    mainArray.put(json);
                }
                mainJson.put("rows", mainArray);
            } catch (JSONException e) {
                throw new ZKBusinessException(e);
            }
        }

        printWriter(mainJson);
        return null;
    }

    /**
     * 获取房间状态进行发卡
     * 
     * @return
     */
    public String getHotelRoomForGrid() {
        JSONObject gridObj = null;
        try {
            String building = request.getParameter("building");
            // building and floor are URL-decoded as UTF-8; absent values stay null and reach the
            // service as null.
            if (building != null) {
                building = URLDecoder.decode(building, "UTF-8");
            }

            String floor = request.getParameter("floor");
            if (floor != null) {
                floor = URLDecoder.decode(floor, "UTF-8");
            }
            gridObj = hotelCheckinRegisterBiz.getHotelRoomForGrid(building, floor);
        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        } catch (UnsupportedEncodingException e) {
            throw new ZKBusinessException(e);
        }
        printWriter(gridObj);
        return null;
    }

    /**
     * Save open room info.
     * 
     * @return
     */
    public String saveOpenLockInfo() {
        // param must be JSON object text. The service returns a message string; a non-empty one
        // replaces msgStr, and an empty one leaves the inherited msgStr as it was.
        String param = request.getParameter("param");
        try {
            JSONObject json = new JSONObject(param);
            String retValue = biz.saveOperationLockInfo(json);
            if (!retValue.equals("")) {
                msgStr = retValue;
            }
        } catch (JSONException e) {
            throw new ZKBusinessException(e);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 分配其他权限.
     * 
     * @return
     */
    public String assignLevels() {
        String physCardNo = request.getParameter("physCardNo");
        String logicCardNo = request.getParameter("logicCardNo");
        String levelIds = request.getParameter("levelIds");
        // The logical card number is passed before the physical one, the reverse of the order they
        // are read from the request.
        biz.assignLevels(logicCardNo, physCardNo, levelIds);
        writerRetResult(retStr, msgStr);
        return null;
    }
}
