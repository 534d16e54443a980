/*
 * Posts room CSV files to the import action as real multipart requests, so that the Struts upload
 * handling parses them. Each upload builds its own request and response on the existing HTTP
 * session and dispatches it directly. The tests check the per-row error text, the summary line,
 * the buildings, floors, types and rooms that end up saved, a second upload that changes an
 * existing room, and the refusals without a hotel or without data rows.
 */
package com.zk.hotel.setup;

import java.nio.charset.StandardCharsets;

import org.apache.struts2.dispatcher.Dispatcher;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.opensymphony.xwork2.ActionContext;
import com.zk.hotel.entity.HotelFloor;
import com.zk.hotel.entity.HotelRoom;

public class HotelRoomImportActionTest extends SetupTestCase {

	private static final String URI = "/hotelRoomImportAction!importData.action";

	/**
	 * The first data row is fully quoted and the second is not, so both styles go through; the
	 * third has building code "x".
	 */
	private static final String CSV = "buildingName,buildingCode,floorName,floorCode,hotelRoomName,hotelRoomCode,particular,"
			+ "hotelRoomTypeName,bedCount,maxGuestCount\r\n"
			+ "\"Main\",\"1\",\"1F\",\"1\",\"A101\",\"1\",\"A\",\"Double\",\"2\",\"3\"\r\n"
			+ "Main,1,1F,1,A102,2,A,Double,2,3\r\n"
			+ "Annex,x,G,2,B1,3,B,Suite,1,2\r\n";

	/** Posts the CSV as the uploaded file "upload" with the column parameters of the import page. */
	private String upload(String csv, String... params) throws Exception {
		String boundary = "----csv";
		StringBuilder body = new StringBuilder();
		// Column indexes for the import, counted from 0 in the CSV header: buildingCode is 1,
		// floorCode 3, hotelRoomCode 5, particular 6 and hotelRoomTypeName 7.
		String[] fields = { "buildCode", "1", "floorCode", "3", "roomCode", "5", "particular", "6", "typeName", "7" };
		// Fixed fields come first, then the caller's name/value pairs; an odd count of params
		// would read past the end of the array.
		for (String[] pairs : new String[][] { fields, params }) {
			for (int i = 0; i < pairs.length; i += 2) {
				body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(pairs[i])
						.append("\"\r\n\r\n").append(pairs[i + 1]).append("\r\n");
			}
		}
		// The file part closes the body with the boundary followed by "--", which ends the
		// multipart content.
		body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"rooms.csv\"\r\n")
				.append("Content-Type: text/csv\r\n\r\n").append(csv).append("\r\n--").append(boundary).append("--\r\n");
		MockHttpServletRequest next = new MockHttpServletRequest(servletContext, "POST", URI);
		// Reuses the session of the earlier request, so the dispatched request keeps that
		// session's login state.
		next.setSession(request.getSession());
		next.setContentType("multipart/form-data; boundary=" + boundary);
		next.setContent(body.toString().getBytes(StandardCharsets.UTF_8));
		// Replaces the base class's request and response, so later reads of response and request
		// in the test see this upload.
		request = next;
		response = new MockHttpServletResponse();
		// Drops the thread's ActionContext left over from an earlier call before dispatching the
		// new request.
		ActionContext.setContext(null);
		Dispatcher.getInstance().serviceAction(Dispatcher.getInstance().wrapRequest(request), response, getActionMapping(request));
		return response.getContentAsString();
	}

	public void testImportCreatesBuildingsFloorsTypesAndRooms() throws Exception {
		hotel("Seaside");
		String answer = upload(CSV, "param_selectedRowStr", "");
		// Rows 1 and 2 are imported; row 3 fails on its building code and is counted as failed,
		// not as repeated.
		assertTrue(answer, answer.contains("Row 3: the building code is not valid"));
		assertTrue(answer, answer.endsWith("2 rows imported, 1 rows not imported (0 repeated, 1 failed)"));
		clearSession();
		HotelRoom a102 = (HotelRoom) sessionFactory.getCurrentSession().createQuery("from HotelRoom where code = 2").uniqueResult();
		assertEquals("A102", a102.getName());
		assertEquals(Integer.valueOf(102), a102.getNumber());
		assertEquals("1F", a102.getHotelFloor().getName());
		assertEquals("Main", a102.getHotelFloor().getHotelBuilding().getName());
		// The two imported rows share one building and one type, so each count is 1; the type
		// takes its maximum guest count of 3 from the file.
		assertEquals(Short.valueOf((short) 3), a102.getHotelRoomType().getMaxGuestCount());
		assertEquals(1L, count("select count(*) from HotelBuilding"));
		assertEquals(1L, count("select count(*) from HotelRoomType"));

		// Only the unquoted second row contains ",1F," and "A102,2", so only that row changes. The
		// room with code 2 is renamed A103 rather than added (the room count stays 2), and the
		// shared floor is renamed First.
		answer = upload(CSV.replace("A102,2", "A103,2").replace(",1F,", ",First,"), "selectedRows", "1");
		assertTrue(answer, answer.endsWith("1 rows imported, 0 rows not imported (0 repeated, 0 failed)"));
		clearSession();
		assertEquals("A103", sessionFactory.getCurrentSession().get(HotelRoom.class, a102.getId()).getName());
		assertEquals("First", ((HotelFloor) sessionFactory.getCurrentSession().createQuery("from HotelFloor").uniqueResult()).getName());
		assertEquals(2L, count("select count(*) from HotelRoom"));
	}

	public void testImportNeedsHotelInformationAndRows() throws Exception {
		assertTrue(upload(CSV, "param_selectedRowStr", "").contains("Save the hotel information before importing rooms"));
		assertEquals(0L, count("select count(*) from HotelRoom"));
		hotel("Seaside");
		// A file with only a header line has no data rows.
		assertTrue(upload("buildingName\r\n").contains("There is no data to import"));
	}
}
