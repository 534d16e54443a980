/*
 * Adds no code of its own: HotelArea requests are handled entirely by the inherited CrudAction,
 * backed by IHotelRoomAreaBiz, with one instance per request.
 */
package com.zk.hotel.web;

import com.zk.common.web.CrudAction;
import com.zk.hotel.biz.IHotelRoomAreaBiz;
import com.zk.hotel.entity.HotelArea;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@SuppressWarnings("serial")
@Controller
@Scope("prototype")
public class HotelRoomAreaAction extends CrudAction<HotelArea, IHotelRoomAreaBiz> {

}
