/*
 * Web controller for hotel areas, built on CrudAction and prototype-scoped, so the container
 * creates a new instance for each lookup. Edit, delete, room assignment and room removal delegate
 * to the area business service, then write a return code and message pair. The log annotations
 * name the request parameters and entity fields recorded for each change. Dialog methods fill
 * request attributes and return a view name; the rest write the response directly and return null.
 */
package com.zk.hotel.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.web.CrudAction;
import com.zk.hotel.bean.HotelRoomBean;
import com.zk.hotel.biz.IHotelAreaBiz;
import com.zk.hotel.entity.HotelArea;

import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class HotelAreaAction extends CrudAction<HotelArea,IHotelAreaBiz> {

    @Override
    public String getAll() {
        // Paged data goes straight to the response, so null tells the framework not to render a
        // view.
        authPageBiz.responsePagerData(request, response, pager, entity,
                null);
        return null;
    }

    public String openAreaWindow() {
        HotelArea areaBean = biz.get(entity.getId());
        request.setAttribute("areaBean", areaBean);
        request.setAttribute("editPage", true);
        return "openArea";
    }

    public String openAreaRoomWindow() {
        String areaId = request.getParameter("areaId");
        List<HotelRoomBean> roomList = biz.getRoomList(areaId);
        // Builds a comma-separated list of the ids of rooms already in the area, e.g. rooms 5 and
        // 8 give "5,8".
        StringBuffer filterRoomIds = new StringBuffer();
        if (roomList!=null) {
            for (HotelRoomBean roomBean : roomList) {
                filterRoomIds.append(roomBean.getId()).append(",");
            }
        }
        // When no comma was appended (no rooms), "-1" is used so the filter is never empty;
        // otherwise the trailing comma is dropped.
        if (filterRoomIds.indexOf(",")>0) {
            filterRoomIds.deleteCharAt(filterRoomIds.length()-1);
        } else {
            filterRoomIds.append("-1");
        }
        request.setAttribute("filterIds", filterRoomIds);
        request.setAttribute("areaId", areaId);
        return "opAreaRoom";
    }


    @LogRequest(requestParams = "entity.name")
    public String edit() {
        biz.edit(entity);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDBItem(idsNameInReq = "ids", entityClass = "HotelArea", entityFields =
        "name")
    public String delete() {
        biz.delete(ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "entity.id",
            entityClass = "HotelArea", entityFields = "name"),
        @LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoom", entityFields = "name")})
    public String saveRoomToArea() {
        // The entity is the area and ids lists the rooms, matching the two log items above.
        biz.saveRoomToArea(entity,ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    @LogDB(items = {@LogDBItem(idsNameInReq = "areaId",
            entityClass = "HotelArea", entityFields = "name"),
            @LogDBItem(idsNameInReq = "ids", entityClass = "HotelRoom", entityFields = "name")})
    public String delRoomInArea() {
        // areaId comes from a raw request parameter, not from the entity.
        String areaId = request.getParameter("areaId");
        biz.delRoomInArea(areaId,ids);
        writerRetResult(retStr, msgStr);
        return null;
    }

    public String checkAreaName() {
        List<HotelArea> list = biz.getCheckAreaName(entity);
        // Prints true when the lookup finds no matching area, i.e. the name is free.
        Boolean result = list == null || list.size() <= 0;
        printWriter(result);
        return null;
    }
}
