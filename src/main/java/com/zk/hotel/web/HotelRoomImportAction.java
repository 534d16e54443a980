/*
 * Passes the parsed upload in the inherited result and selectedRows to IHotelRoomBiz.importData,
 * then writes its errorInfos, a <br>, and its importMsg back to the client.
 */
package com.zk.hotel.web;

import com.zk.common.web.ImportCrudAction;
import com.zk.hotel.biz.IHotelRoomBiz;
import com.zk.hotel.entity.HotelRoom;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class HotelRoomImportAction extends
		ImportCrudAction<HotelRoom, IHotelRoomBiz> {

	public String importData() {
		JSONObject importResult = new JSONObject();
		try {
			importResult = biz
					.importData(result, selectedRows, request);
			printWriter(importResult.get("errorInfos") + "<br>");
			printWriter(importResult.get("importMsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// result is cleared whether the import succeeded or not.
			result = null;
		}
		return null;
	}

}
