/*
 * Controller for booking methods. It lists, edits and deletes them, opens the edit dialog, and
 * answers AJAX checks on whether methods are in use or a name repeats. Two built-in methods, found
 * by init code or by localized name, are protected: a delete that includes one is refused, and
 * their names count as taken. loadBookingMethod emits the methods as HTML option tags inside a
 * JSON array. Answering methods write the response and return null.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PageUtil;
import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelBookingMethodBiz;
import com.zk.hotel.entity.HotelBookingMethod;
import com.zk.hotel.util.HotelConstUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * <p>
 * 预定方式功能模块
 * </p>
 */
@Controller
@Scope("prototype")
public class HotelBookingMethodAction extends CrudAction<HotelBookingMethod, IHotelBookingMethodBiz> {

    @Override
    public String getAll() {
        authPageBiz.responsePagerData(request, response, pager, entity, null);
        return null;
    }

    @LogRequest(requestParams = "entity.methodName")
    public String edit() {
        biz.edit(entity);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDBItem(idsNameInReq = "ids", entityClass = "HotelBookingMethod", entityFields = "methodName")
    public String delete() {
        boolean isInit = false;
        List initCodes = new ArrayList();
        // Both init codes identify the built-in telephone and reception methods that must not be
        // deleted.
        initCodes.add(HotelConstUtil.INIT_CODE_TELEPHONE);
        initCodes.add(HotelConstUtil.INIT_CODE_RECEPTION);
        List<HotelBookingMethod> hotelBookingMethods = biz.findIn("initCode", initCodes);
        for (HotelBookingMethod hotelBookingMethod : hotelBookingMethods) {
            // A single built-in id anywhere in the selection stops the loop and marks the request
            // as refused with code 400.
            if (Arrays.asList(idsArr).contains(hotelBookingMethod.getId())) {
                isInit = true;
                retStr = "400";
                msgStr = "${hotel_bookingMethod_delInitMethodTip}";
                break;
            }
        }
        // Deletion is all or nothing: if any id is built-in, none of the selected ids are deleted.
        if (!isInit) {
            biz.deleteByIds(idsArr);
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String openBookingMethodWindow() {
        if (entity != null && entity.getId() != null) {
            HotelBookingMethod hotelBookingMethod = biz.get(entity.getId());
            request.setAttribute("hotelBookingMethod", hotelBookingMethod);
            request.setAttribute("editPage", true);
        }
        return "openBookingMethod";
    }

    public String isBookingMethodUsed () {
        JSONArray  isUsedJson = new JSONArray();
        String idsStr = request.getParameter("ids");
        // The boolean is wrapped in a one-element JSON array, e.g. [true].
        boolean isUsed = biz.isBookingMethodUsed(idsStr);
        isUsedJson.put(isUsed);
        printWriter(isUsedJson);
        return null;
    }
    //加载预订方式信息
    public void loadBookingMethod() {
        JSONArray hotelBookingMethod = new JSONArray();
        StringBuffer options = new StringBuffer();
        List<HotelBookingMethod> hotelBookingMethodList = biz.loadBookingMethod();
        if (hotelBookingMethodList != null && hotelBookingMethodList.size() > 0) {
            int hotelBookingMethodLen = hotelBookingMethodList.size();
            for (int i = 0; i < hotelBookingMethodLen; i++) {
                // Names are HTML-escaped before going into the option text; ids are inserted as
                // they are.
                options.append("<option value='" + hotelBookingMethodList.get(i).getId() + "'>" + escapeHtml(hotelBookingMethodList.get(i).getMethodName()) + "</option>");
            }
        }
        // The whole option string becomes the array's single element; an empty list yields an
        // array holding an empty string.
        hotelBookingMethod.put(options);
        printWriter(hotelBookingMethod);
    }

    /**
     * Replaces the five characters &, <, >, " and ' with entities, e.g. "A&B" becomes "A&amp;B";
     * null becomes "".
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String isMethodNameRepeat () {
        boolean flag = false;
        String name = entity.getMethodName();
        // A name equal to either built-in method's localized label (ignoring case) is always a
        // repeat, whatever the id.
        if (PageUtil.i18n("${hotel_reserve_telephoneReserve}").equalsIgnoreCase(name) || PageUtil.i18n("${hotel_reserve_receptionReserve}").equalsIgnoreCase(name)) {
            flag = true;
        } else {
            boolean nameRepeatAtDB = false;//是否搜索结果与数据库中重名
            int repeatBookMethodId = 0;//数据库中重名方式id
            List<HotelBookingMethod> bookingMethodList = biz.getAll();
            //搜索数据库是否重名
            for (int i = 0; i < bookingMethodList.size(); i++) {
                if (bookingMethodList.get(i).getMethodName().equalsIgnoreCase(name)) {
                    nameRepeatAtDB = true;
                    repeatBookMethodId = bookingMethodList.get(i).getId();
                    break;
                }
            }
            // When editing, a match on the record's own id is not a repeat; when adding (null id),
            // any match is.
            if (nameRepeatAtDB) {//若存在数据库中重名预定方式
                if (entity.getId() != null && entity.getId() != repeatBookMethodId) {//同时是编辑和其他数据库中重名预定方式都算重名
                    flag = true;
                } else if (entity.getId() == null) {//是添加和有重名预定方式都算重名
                    flag = true;
                }
            }
        }
        // Prints true when the name repeats.
        printWriter(flag);
        return null;
    }
}
