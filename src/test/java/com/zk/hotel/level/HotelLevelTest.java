/*
 * Drives the hotel level actions through the inherited call helper, whose request and response
 * fields are read after each call. Small builders create unsaved acc, ele and hotel levels,
 * persons and cards for saveAll to persist. session() clears the current Hibernate session so each
 * read after an action sees what the action wrote. The tests cover choosing, synchronising,
 * editing and deleting hotel levels, checking a guest's levels, adding and removing persons in
 * module levels, and filtering the person list. The last two tests cover how issuing, cancelling
 * and team cards push hotel levels into the acc and ele module levels; they first run
 * stayWithLevelsOn, which switches the level flag on in the application-scope hotel info.
 */
package com.zk.hotel.level;

import java.util.Arrays;

import org.codehaus.jettison.json.JSONObject;
import org.hibernate.Session;

import com.zk.acc.entity.AccLevel;
import com.zk.acc.entity.AccPerson;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.ele.entity.EleLevel;
import com.zk.ele.entity.ElePerson;
import com.zk.hotel.HotelTestCase;
import com.zk.hotel.entity.HotelGuest;
import com.zk.hotel.entity.HotelInfo;
import com.zk.hotel.entity.HotelLevel;
import com.zk.hotel.entity.HotelRoomType;
import com.zk.hotel.entity.HotelSubOrder;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

public class HotelLevelTest extends HotelTestCase {

	/**
	 * Joined with a method name to form the action URI, e.g. LEVEL + "getEmpLevel.action" gives
	 * "/hotelLevelAction!getEmpLevel.action".
	 */
	private static final String LEVEL = "/hotelLevelAction!";

	/**
	 * Door ids go straight into the level's door id set. testLevelMembership gives Lobby door 5,
	 * so the filterHideId search by door 5 finds Lobby's members and door 6 finds nobody.
	 */
	private AccLevel accLevel(String name, Integer... doorIds) {
		AccLevel level = new AccLevel();
		level.setName(name);
		level.getDoorIdSet().addAll(Arrays.asList(doorIds));
		return level;
	}

	private EleLevel eleLevel(String name) {
		EleLevel level = new EleLevel();
		level.setName(name);
		return level;
	}

	/**
	 * A hotel level points at a module level by module key ("acc" or "ele") plus that module's own
	 * id. Nothing here checks that the module level exists, so testJudgeAuthor can build one whose
	 * id matches nothing.
	 */
	private HotelLevel hotelLevel(String module, Integer moduleId, String name) {
		HotelLevel level = new HotelLevel();
		level.setLevelModule(module);
		level.setModuleId(moduleId);
		level.setLevelName(name);
		return level;
	}

	/**
	 * The name is derived from the pin, e.g. pin "1001" gives "P1001". In testLevelMembership the
	 * type 2 persons are counted by the person select list and the type 1 person is not.
	 */
	private PersPerson person(String pin, short type) {
		PersPerson person = new PersPerson();
		person.setPin(pin);
		person.setName("P" + pin);
		person.setPersonType(type);
		return person;
	}

	/**
	 * Clearing drops entities cached by earlier saves or reads, so a lookup after an action call
	 * reads the database instead of a stale copy. Entities loaded before the clear become
	 * detached.
	 */
	private Session session() {
		Session session = sessionFactory.getCurrentSession();
		session.clear();
		return session;
	}

	/**
	 * Actions answer a JSON object whose "ret" is "ok" on success. An answer that is not a JSON
	 * object makes the constructor throw, which fails the test.
	 */
	private String ret(String answer) throws Exception {
		return new JSONObject(answer).getString("ret");
	}

	/** The stay hotel with levels switched on, as behind the licence check, and a stay in 101: its id. */
	private Integer stayWithLevelsOn() {
		HotelRoomType type = newRoomType("Double", 2);
		HotelSubOrder stay = new HotelSubOrder();
		stay.setRoom(newRoom("101", 1, saveStayHotel(), type));
		stay.setRoomCardCount((short) 0);
		stay.setRoomGuestCount((short) 0);
		saveAll(type, stay.getRoom(), stay);
		((HotelInfo) ApplicationContextUtil.getApplication().getAttribute("hotelInfo")).setHotelLevel(true);
		// The id was assigned when saveAll persisted the sub-order.
		return stay.getId();
	}

	/** Module levels are chosen, synchronised, edited and deleted as hotel levels. */
	public void testLevelConfiguration() throws Exception {
		AccLevel lobby = accLevel("Lobby");
		AccLevel gym = accLevel("Gym");
		EleLevel floor3 = eleLevel("Floor 3");
		saveAll(lobby, gym, floor3);

		// getEmpLevel splits the module levels into "selected" (already hotel levels) and
		// "unSelected". No hotel level exists yet, so nothing is selected.
		JSONObject levels = new JSONObject(call(LEVEL + "getEmpLevel.action", "levelName", "Gym"));
		assertEquals(0, levels.getJSONArray("selected").length());
		// one row a module level not chosen, filled where the name matches
		assertEquals(3, levels.getJSONArray("unSelected").length());
		// Each row is a two-item array: the module key plus the module id, then the level name
		// with the module label appended directly. For example, Gym with id 7 gives
		// ["acc7","GymAccess control"].
		assertTrue(levels.toString().contains("[\"acc" + gym.getId() + "\",\"GymAccess control\"]"));

		// Ids and names are sent as parallel comma-separated lists. Acc and ele levels are saved
		// by separate actions, and getAll then counts all three hotel levels.
		assertEquals("ok", ret(call(LEVEL + "saveAccLevel.action", "levelIds", lobby.getId() + "," + gym.getId(),
				"levelNames", "Lobby,Gym")));
		assertEquals("ok", ret(call(LEVEL + "saveEleLevel.action", "levelIds", floor3.getId().toString(), "levelNames", "Floor 3")));
		assertEquals(3, new JSONObject(call(LEVEL + "getAll.action")).getInt("total"));
		call(LEVEL + "loadAccLevel.action");
		// loadAccLevel exposes the acc module ids already chosen, comma-separated, in
		// "filterLevelIds".
		assertEquals(lobby.getId() + "," + gym.getId(), request.getAttribute("filterLevelIds"));

		// the module renames Lobby and drops Gym: synchronising follows
		Session session = session();
		// The rename and delete go straight to the acc table, outside the hotel actions, so only
		// the synchronising done by loadInfo can bring the hotel levels back in line.
		session.beginTransaction();
		session.get(AccLevel.class, lobby.getId()).setName("Hall");
		session.delete(session.get(AccLevel.class, gym.getId()));
		session.getTransaction().commit();
		call(LEVEL + "loadInfo.action");
		// Each module-prefixed id ends with a comma, e.g. "acc3,ele5,". Gym is gone from the list
		// because its module level was deleted.
		assertEquals("acc" + lobby.getId() + ",ele" + floor3.getId() + ",", request.getAttribute("selectedIds"));
		// uniqueResult throws if more than one row matches, so this also shows that only one acc
		// hotel level is left.
		HotelLevel hall = (HotelLevel) session().createQuery("from HotelLevel where levelModule = 'acc'").uniqueResult();
		assertEquals("Hall", hall.getLevelName());
		// In the tree text the module label follows the level name in parentheses.
		assertTrue(call(LEVEL + "getHotelLevel.action").contains("\"text\":\"Hall(Access control)\""));

		// edit: "ele3"-like ids split into module and id; the deleted level leaves the default list
		HotelLevel ele = (HotelLevel) session().createQuery("from HotelLevel where levelModule = 'ele'").uniqueResult();
		// the setting is written to the build's copy of config.properties: put it back afterwards
		String kept = PropertiesUtil.getValue("hotel.defaultLevel");
		// The default level setting is a comma list of hotel level ids. Deleting the ele level
		// through edit takes its id out, so "hall,ele" becomes hall's id alone.
		PropertiesUtil.setProperty("hotel.defaultLevel", hall.getId() + "," + ele.getId());
		try {
			// Ids to delete and add are a module key followed by the module id. addLevelNames runs
			// parallel to addLevelIds.
			assertEquals("ok", ret(call(LEVEL + "edit.action", "delLevelIds", "ele" + floor3.getId(),
					"addLevelIds", "acc" + gym.getId(), "addLevelNames", "Gym")));
			assertEquals(String.valueOf(hall.getId()), PropertiesUtil.getValue("hotel.defaultLevel"));
		} finally {
			// The setting is restored in finally, so a failed assertion does not leave the changed
			// default behind for later tests.
			PropertiesUtil.setProperty("hotel.defaultLevel", kept);
		}
		// The added hotel level is found by its name.
		HotelLevel added = (HotelLevel) session().createQuery("from HotelLevel where levelName = 'Gym'").uniqueResult();
		assertEquals("acc", added.getLevelModule());
		assertEquals(gym.getId(), added.getModuleId());
		// edit removed the ele hotel level row itself, not just its entry in the default list.
		assertNull(session().get(HotelLevel.class, ele.getId()));

		// del: the level's hotel persons leave the module level, then the hotel level goes
		PersPerson guest = person("1001", (short) 2);
		saveAll(guest);
		AccPerson accPerson = new AccPerson();
		accPerson.setPerson(guest);
		// Lobby is loaded from a fresh session so the saved AccPerson references a persistent
		// level.
		accPerson.getAccLevelSet().add(session().get(AccLevel.class, lobby.getId()));
		saveAll(accPerson);
		// leftIds carries hotel level ids, not module ids.
		assertEquals("ok", ret(call(LEVEL + "del.action", "leftIds", hall.getId().toString())));
		assertNull(session().get(HotelLevel.class, hall.getId()));
		// The AccPerson is looked up by the person's id, so it shares that id.
		assertTrue(session().get(AccPerson.class, guest.getId()).getAccLevelSet().isEmpty());
	}

	/** Guests are checked against the chosen levels; a level gone from its module refuses. */
	public void testJudgeAuthor() throws Exception {
		AccLevel lobby = accLevel("Lobby");
		saveAll(lobby);
		HotelLevel hotelLobby = hotelLevel("acc", lobby.getId(), "Lobby");
		// No ele level with this module id is saved, so "Roof" is a hotel level whose module level
		// is missing.
		HotelLevel gone = hotelLevel("ele", lobby.getId() + 1000, "Roof");
		HotelGuest guest = new HotelGuest();
		guest.setPin("1001");
		guest.setName("Ann");
		guest.setCertTypeCode("2");
		guest.setCertNo("X1");
		saveAll(hotelLobby, gone, guest);

		// The guest is found by pin, and its only level, Lobby, exists in acc, so the answer is
		// "ok".
		assertEquals("ok", ret(call(LEVEL + "judgeAuthor.action", "levelIds", hotelLobby.getId().toString(), "pin", "1001")));
		// This time the guest is found by certificate type and number instead of pin. The missing
		// Roof level yields ret "400", and msg names the level with its module label.
		JSONObject refused = new JSONObject(call(LEVEL + "judgeAuthor.action",
				"levelIds", hotelLobby.getId() + "," + gone.getId(), "certId", "2", "certNo", "X1"));
		assertEquals("400", refused.getString("ret"));
		assertEquals("Roof(Elevator control)", refused.getString("msg"));
		// no pin and no guest with that certificate: nothing to check
		assertEquals("ok", ret(call(LEVEL + "judgeAuthor.action", "levelIds", gone.getId().toString(), "certId", "2", "certNo", "Z9")));
	}

	/** Persons are listed, added to and removed from acc and ele levels. */
	public void testLevelMembership() throws Exception {
		// Door 5 on Lobby is what the filterHideId search below matches.
		AccLevel lobby = accLevel("Lobby", 5);
		EleLevel floor3 = eleLevel("Floor 3");
		PersPerson ann = person("1001", (short) 2);
		PersPerson bob = person("1002", (short) 2);
		// A type 1 person, left out of the select list totals below.
		PersPerson staff = person("7", (short) 1);
		saveAll(lobby, floor3, ann, bob, staff);
		HotelLevel accHotel = hotelLevel("acc", lobby.getId(), "Lobby");
		HotelLevel eleHotel = hotelLevel("ele", floor3.getId(), "Floor 3");
		saveAll(accHotel, eleHotel);
		String accId = accHotel.getId().toString();
		String select = "/hotelPersonSelectAction!";
		String byLevel = "/hotelPersonByLevelAction!";

		// "-1" stands in filterPersonIds while the level has no persons, so the select list
		// excludes no real id.
		call(byLevel + "getPersonBylevel.action", "id", accId);
		assertEquals("-1", request.getAttribute("filterPersonIds"));
		// a level deleted meanwhile opens the plain edit page
		call(byLevel + "getPersonBylevel.action", "id", "-1");
		assertEquals("/hotel/hotelPersonByLevelAction/editPage.jsp", response.getForwardedUrl());
		// The total 2 counts the two type 2 persons only.
		assertEquals(2, new JSONObject(call(select + "getAll.action", "filterPersonIds", "-1")).getInt("total"));
		// The begin pin is inclusive: bounds 1002 to 1005 keep 1002 and drop 1001.
		JSONObject inPinRange = new JSONObject(call(select + "getAll.action", "filterPersonIds", "-1", "beginPin", "1002",
				"endPin", "1005"));
		assertEquals("1002", inPinRange.getJSONArray("rows").getJSONObject(0).getString("pin"));
		assertEquals(1, inPinRange.getInt("total"));

		// Adding the first person to the acc hotel level puts her into Lobby. byLevel getAll with
		// searchHideId lists that level's persons.
		assertEquals("ok", ret(call(select + "addPerson.action", "levelId", accId, "personIds", ann.getId().toString())));
		assertEquals(1, new JSONObject(call(byLevel + "getAll.action", "searchHideId", accId)).getInt("total"));
		call(byLevel + "getPersonBylevel.action", "id", accId);
		assertEquals(ann.getId().toString(), request.getAttribute("filterPersonIds"));
		// The level's person ids plus the "noValidCard" token: the first person is excluded by id,
		// and the second stays because he holds no card.
		JSONObject others = new JSONObject(call(select + "getAll.action", "filterPersonIds", ann.getId() + ",noValidCard"));
		assertEquals(1, others.getInt("total"));
		assertEquals("1002", others.getJSONArray("rows").getJSONObject(0).getString("pin"));
		// Lobby has door 5 and holds the first person, so she is listed. Door 6 belongs to no
		// level.
		JSONObject atDoor = new JSONObject(call(select + "getAll.action", "filterHideId", "5"));
		assertEquals("1001", atDoor.getJSONArray("rows").getJSONObject(0).getString("pin"));
		assertEquals(0, new JSONObject(call(select + "getAll.action", "filterHideId", "6")).getInt("total"));
		// a letter in an id list is refused (the test dispatcher only logs the error): no grid
		assertEquals("", call(select + "getAll.action", "filterPersonIds", "1,x"));

		// delPerson reverses addPerson, so the level's count drops back to 0.
		assertEquals("ok", ret(call(byLevel + "delPerson.action", "levelId", accId, "personIds", ann.getId().toString())));
		assertEquals(0, new JSONObject(call(byLevel + "getAll.action", "searchHideId", accId)).getInt("total"));

		// ele: added through the ele level service, removed through EleLevelUtil
		String eleId = eleHotel.getId().toString();
		call(select + "addPerson.action", "levelId", eleId, "personIds", bob.getId().toString());
		// In the level's person rows the pin is nested under "person", while select rows carry
		// "pin" at top level.
		assertEquals("1002", new JSONObject(call(byLevel + "getAll.action", "searchHideId", eleId))
				.getJSONArray("rows").getJSONObject(0).getJSONObject("person").getString("pin"));
		call(byLevel + "delPerson.action", "levelId", eleId, "personIds", bob.getId().toString());
		// ElePerson is looked up by the person's id, like AccPerson.
		assertTrue(session().get(ElePerson.class, bob.getId()).getEleLevelSet().isEmpty());
	}

	/** The person list of the levels: empty pin bounds and id lists filter nothing; one valid card is enough to hold one. */
	public void testPersonSelectFilters() throws Exception {
		PersPerson ann = person("1001", (short) 2);
		PersPerson bob = person("1002", (short) 2);
		saveAll(ann, bob);
		// Only the second person holds cards, one with each of two states. The noValidCard filter
		// below therefore leaves only the first.
		saveAll(card(bob, (short) 1), card(bob, (short) 6));
		String uri = "/hotelPersonSelectAction!getAll.action";
		// Empty begin and end pins apply no bound, so both persons count.
		assertEquals(2, new JSONObject(call(uri, "filterPersonIds", "-1", "beginPin", "", "endPin", "")).getInt("total"));
		// An empty id list excludes nobody.
		assertEquals(2, new JSONObject(call(uri, "filterPersonIds", "")).getInt("total"));
		JSONObject noValidCard = new JSONObject(call(uri, "filterPersonIds", "noValidCard"));
		assertEquals(1, noValidCard.getInt("total"));
		assertEquals("1001", noValidCard.getJSONArray("rows").getJSONObject(0).getString("pin"));
	}

	private PersCard card(PersPerson person, short state) {
		PersCard card = new PersCard();
		card.setPerson(person);
		card.setCardState(state);
		return card;
	}

	/** With levels on, a card's levels reach the module levels; cancelling it takes them away. */
	public void testCardLevelsReachTheModules() throws Exception {
		Integer stayId = stayWithLevelsOn();
		AccLevel lobby = accLevel("Lobby");
		EleLevel floor3 = eleLevel("Floor 3");
		saveAll(lobby, floor3);
		HotelLevel accHotel = hotelLevel("acc", lobby.getId(), "Lobby");
		HotelLevel eleHotel = hotelLevel("ele", floor3.getId(), "Floor 3");
		saveAll(accHotel, eleHotel);
		String levelIds = accHotel.getId() + "," + eleHotel.getId();
		// Issues a card for the stay with the two hotel level ids. Its result is used below as the
		// logical card number, and "A1" as the physical number.
		String cardNo = issueGuestCard(stayId, "A1", levelIds);
		// uniqueResult works because the issue created the only person.
		Integer guestId = ((PersPerson) session().createQuery("from PersPerson").uniqueResult()).getId();

		// assignLevels maps each hotel level to its module, putting Lobby into the guest's acc
		// levels and Floor 3 into the ele levels.
		assertEquals("ok", ret(call("/hotelIssuecardAction!assignLevels.action", "logicCardNo", cardNo, "physCardNo", "A1",
				"levelIds", levelIds)));
		assertEquals(lobby.getId(), session().get(AccPerson.class, guestId).getAccLevelSet().iterator().next().getId());
		assertEquals(floor3.getId(), session().get(ElePerson.class, guestId).getEleLevelSet().iterator().next().getId());

		// Cancelling by card number empties both module level sets.
		call("/hotelIssuecardAction!cancelCardInfo.action", "cardNum", cardNo);
		assertTrue(session().get(AccPerson.class, guestId).getAccLevelSet().isEmpty());
		assertTrue(session().get(ElePerson.class, guestId).getEleLevelSet().isEmpty());
	}

	/** With levels on, a team card gets the module levels the guest's other cards do not grant. */
	public void testTeamCardGetsModuleLevelsNotHeld() throws Exception {
		Integer stayId = stayWithLevelsOn();
		AccLevel lobby = accLevel("Lobby");
		saveAll(lobby);
		HotelLevel hotelLobby = hotelLevel("acc", lobby.getId(), "Lobby");
		saveAll(hotelLobby);
		// the acc module numbers its own levels: its "Gym" has the id of the hotel level "Lobby"
		Integer gymId = hotelLobby.getId();
		Session session = session();
		session.beginTransaction();
		// Native SQL sets the acc id explicitly, which none of the entity builders above do.
		session.createNativeQuery("insert into acc_level (id, name) values (?1, 'Gym')").setParameter(1, gymId)
				.executeUpdate();
		session.getTransaction().commit();
		HotelLevel hotelGym = hotelLevel("acc", gymId, "Gym");
		saveAll(hotelGym);
		// The first card grants Lobby and the second Gym, both for the same stay.
		issueGuestCard(stayId, "A1", hotelLobby.getId().toString());
		String cardNo = issueGuestCard(stayId, "A2", hotelGym.getId().toString());

		// The team check-in uses the second card. Gym's acc id equals Lobby's hotel level id, so
		// the guest gets Gym only if acc ids are compared with acc ids.
		call("/hotelTeamIssueCardAction!saveGuestIssueCard.action", "subOrderId", stayId.toString(), "LogicCardNo", cardNo,
				"physCardNo", "A2", "levelIds", hotelGym.getId().toString(), "operat", "checkin");
		AccPerson guest = (AccPerson) session().createQuery("from AccPerson").uniqueResult();
		assertEquals(gymId, guest.getAccLevelSet().iterator().next().getId());
	}
}
